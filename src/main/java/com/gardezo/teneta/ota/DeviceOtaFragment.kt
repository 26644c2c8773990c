/*
 * Lets the user fetch a firmware file of one kind, subsystem or UI as chosen by otaType, from an
 * online list and upload it to the device at ESP_IP through EspOtaUpdate. onViewCreated reads the
 * type back from the arguments and sets the texts and filePrefix to match. selectFileOnline lists
 * the files through GithubDownloadManager, keeps those whose names start with filePrefix, and
 * downloads the chosen one to a temporary file. The upload button works only after that has set
 * selectedFileUri; uploadFirmware then runs the update on a background thread. The subsystem type
 * also gets a button that sends "OTA" through the serial manager.
 */
package com.gardezo.teneta.ota

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gardezo.teneta.APP_ACTIVITY
import com.gardezo.teneta.OTA_FILE_SUBSYS_PREFIX
import com.gardezo.teneta.OTA_FILE_UI_PREFIX
import com.gardezo.teneta.OTA_SUBSYS
import com.gardezo.teneta.OTA_SUBSYS_NAME
import com.gardezo.teneta.OTA_UI
import com.gardezo.teneta.OTA_UI_NAME
import com.gardezo.teneta.R
import com.gardezo.teneta.databinding.FragmentDeviceOtaBinding
import com.gardezo.teneta.getStr
import com.gardezo.teneta.swap
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random

class DeviceOtaFragment(private var otaType: Int = OTA_SUBSYS) : Fragment(R.layout.fragment_device_ota) {
    lateinit var binding: FragmentDeviceOtaBinding
    /**
     * Set only after a successful online download; while it is set, uploadFirmware uploads this
     * file rather than reading selectedFileUri.
     */
    var loadedOnlineTempFile : File? = null
    /**
     * While this is null, the upload button only shows the select_file_first status.
     */
    var selectedFileUri : Uri? = null
    private val ESP_PORT = 3232
    /**
     * Picked once per fragment instance, from 10000 up to 59999, since the upper bound of nextInt
     * is excluded.
     */
    private val HOST_PORT = Random.nextInt(10000, 60000)
    private val ESP_IP = APP_ACTIVITY.sharedPref.getString("esp_ip", "192.168.4.1")!!
    /**
     * These defaults match OTA_SUBSYS, and onViewCreated sets them again for the chosen type.
     */
    private var ssidName = OTA_SUBSYS_NAME
    private var filePrefix = OTA_FILE_SUBSYS_PREFIX

    init {
        // Kept in the arguments, which Android hands back to a fragment that it recreates.
        arguments = Bundle().apply { putInt("otaType", otaType) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeviceOtaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructor value is read back from the arguments, so a fragment that Android
        // recreates keeps its type instead of the default.
        otaType = requireArguments().getInt("otaType")
        // Any other value keeps the layout's texts and the subsystem defaults.
        when (otaType){
            OTA_SUBSYS -> {
                binding.title.setText(getStr(R.string.ota_subsys_title))
                binding.otaDescription.setText(getStr(R.string.ota_description_subsys))
                ssidName = OTA_SUBSYS_NAME
                filePrefix = OTA_FILE_SUBSYS_PREFIX
                binding.btnActivateOTACardview.visibility = View.VISIBLE
                binding.btnActivateOTA.setOnClickListener{
                    it.swap(200L){
                        APP_ACTIVITY.serialManager.send("OTA")
                    }
                }
            }
            OTA_UI -> {
                binding.title.setText(getStr(R.string.ota_ui_title))
                binding.otaDescription.setText(getStr(R.string.ota_description_ui))
                ssidName = OTA_UI_NAME
                filePrefix = OTA_FILE_UI_PREFIX
                // The UI type has no serial trigger, so its activation button is hidden.
                binding.btnActivateOTACardview.visibility = View.GONE
            }
        }
        binding.btnSelectFileOnline.setOnClickListener {
            it.swap(200L){
                selectFileOnline()
            }
        }
        binding.btnUpload.setOnClickListener {
            it.swap(200L){
                selectedFileUri?.let { fileUri -> uploadFirmware(fileUri) } ?: run { binding.tvStatus.setText(getStr(R.string.select_file_first)) }
            }
        }
    }

    fun selectFileOnline(){
        binding.tvStatus.setText(getStr(R.string.request_files))
        val manager = GithubDownloadManager()
        manager.getFilesList {result ->
            val arrFiles = result?.reversed()?.toTypedArray()
            val lastList = arrFiles?.filter { it.startsWith(filePrefix) }?.toTypedArray()
            lastList?.let{
                val builder = AlertDialog.Builder(APP_ACTIVITY)
                builder.setTitle("Виберіть файл")
                builder.setItems(lastList) { _, which ->
                    val selectedFileName = lastList[which]
                    binding.tvStatus.setText("Завантаження файлу $selectedFileName ...")
                    manager.downloadFileToTemp(selectedFileName){
                        if(it != null){
                            loadedOnlineTempFile = it
                            binding.tvStatus.setText("Файл $selectedFileName завантажено")
                            selectedFileUri = Uri.parse(it.absolutePath)
                        } else {
                            binding.tvStatus.setText("Не вдалося завантажити файл: $selectedFileName.\"")
                        }
                    }
                }
                builder.setNegativeButton("Закрити") { dialog, _ ->
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }

    fun uploadFirmware(fileUri: Uri) {
        if(loadedOnlineTempFile == null){
            // Copies the uri's content to tempFirmware.bin in the cache, replacing any earlier
            // copy; if openInputStream returns null, the copy is skipped and the file is left
            // empty.
            val inputStream = requireContext().contentResolver.openInputStream(fileUri)
            val tempFile = File(requireContext().cacheDir, "tempFirmware.bin")
            FileOutputStream(tempFile).use { tempStream ->
                inputStream?.copyTo(tempStream)
            }
            val update =
                EspOtaUpdate(ESP_IP, ESP_PORT, HOST_PORT, tempFile.absolutePath, false,binding.otaLog)
            // startUpdate runs off the main thread, and only the result log goes back to the UI
            // thread, if the screen is still attached.
            Thread {
                // The result is only logged; nothing on screen reports it.
                val result = update.startUpdate()
                activity?.runOnUiThread {
                    Timber.d("RESULT - $result")
                }
            }.start()

        } else {
            val update =
                EspOtaUpdate(ESP_IP, ESP_PORT, HOST_PORT, loadedOnlineTempFile!!.absolutePath, false,binding.otaLog)
            Thread {
                val result = update.startUpdate()
                activity?.runOnUiThread {
                    Timber.d("RESULT - $result")
                }
            }.start()
        }
    }
}
