package com.gardezo.teneta

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.gardezo.teneta.ota.DeviceOtaFragment
import com.gardezo.teneta.standin.DetectorBoard
import com.gardezo.teneta.standin.DetectorBoard.Companion.idleUntil
import com.gardezo.teneta.standin.Esp
import com.gardezo.teneta.standin.FileServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.nio.file.Files
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DetectorBoard.Manager::class, DetectorBoard.Connection::class])
class OtaTest {
    private val folder: File = Files.createTempDirectory("firmware").toFile()
    private val files = listOf("subsys_v1.bin", "subsys_v2.bin", "ui_v1.bin", "ui_v2.bin", "notes.txt")
        .associateWith { Random.nextBytes(2000 + it.length * 300) }
    private val server = FileServer(folder)
    private lateinit var board: DetectorBoard
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        files.forEach { (name, bytes) -> File(folder, name).writeBytes(bytes) }
        RuntimeEnvironment.getApplication().getSharedPreferences("TENETA_PREFS", Context.MODE_PRIVATE).edit()
            .putString("esp_ip", "127.0.0.1").putString("ota_list_url", server.listUrl)
            .putString("ota_download_url", server.downloadUrl).commit()
        board = DetectorBoard(emptyMap()).attach(RuntimeEnvironment.getApplication())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil(300)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        board.stop()
        server.close()
        folder.deleteRecursively()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idleUntil(400) }
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun open(subsystem: Boolean) {
        click(R.id.menu_button)
        click(R.id.btnOta)
        click(if (subsystem) R.id.btnSelectOtaSubsystem else R.id.btnSelectOtaUI)
    }

    private fun fileList(): AlertDialog {
        val previous = ShadowAlertDialog.getLatestAlertDialog()
        click(R.id.btnSelectFileOnline)
        // getLatestAlertDialog keeps returning an older dialog, so the wait needs one that is
        // non-null and not the dialog seen before the click.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it != previous } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun download(index: Int, beforeChoosing: () -> Unit = {}): String {
        val list = fileList()
        // Runs after the list is shown but before an item is chosen, so the list can name a file
        // that is gone by the time it is downloaded.
        beforeChoosing()
        shadowOf(list).clickOnItem(index)
        idleUntil { !text(R.id.tvStatus).startsWith("Завантаження") }
        return text(R.id.tvStatus)
    }

    private fun upload(): String {
        click(R.id.btnUpload)
        idleUntil(15000) { text(R.id.otaLog).let { !it.startsWith(activity.getString(R.string.uploading)) && it.isNotEmpty() } }
        // Clears the log after reading it, so the next upload's wait cannot end on this result.
        return text(R.id.otaLog).also { activity.findViewById<TextView>(R.id.otaLog).text = "" }
    }

    @Test
    fun firmwareChoiceOpensTheSubsystemOrTheUiScreen() {
        open(subsystem = true)
        assertEquals(activity.getString(R.string.ota_subsys_title), text(R.id.title))
        assertEquals(activity.getString(R.string.ota_description_subsys), text(R.id.otaDescription))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnActivateOTACardview).visibility)
        click(R.id.btnActivateOTA)
        // Activating sends OTA to the board; the UI screen checked next hides this card.
        assertEquals("OTA", board.commands.last())

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(300)
        click(R.id.btnSelectOtaUI)
        assertEquals(activity.getString(R.string.ota_ui_title), text(R.id.title))
        assertEquals(activity.getString(R.string.ota_description_ui), text(R.id.otaDescription))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnActivateOTACardview).visibility)
    }

    @Test
    fun onlineListShowsTheScreensFilesNewestFirstAndDownloadsTheChosenOne() {
        open(subsystem = false)
        // Only the current screen's .bin files are listed, newest first; notes.txt and the other
        // screen's files are left out.
        assertEquals(listOf("ui_v2.bin", "ui_v1.bin"), shadowOf(fileList()).items.map { it.toString() })
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(300)
        click(R.id.btnSelectOtaSubsystem)
        assertEquals(listOf("subsys_v2.bin", "subsys_v1.bin"), shadowOf(fileList()).items.map { it.toString() })
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        assertEquals("Файл subsys_v2.bin завантажено", download(0))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.dataContainer) as DeviceOtaFragment
        assertArrayEquals(files["subsys_v2.bin"], fragment.loadedOnlineTempFile!!.readBytes())
        // Deleting subsys_v1.bin after the list appears makes that download fail with a message
        // naming the file.
        assertTrue(download(1) { File(folder, "subsys_v1.bin").delete() }.startsWith("Не вдалося завантажити файл: subsys_v1.bin"))
    }

    @Test
    fun uploadSendsTheChosenFileToTheEspOrSaysWhyNot() {
        Esp().use { esp ->
            open(subsystem = true)
            click(R.id.btnUpload)
            assertEquals(activity.getString(R.string.select_file_first), text(R.id.tvStatus))

            for ((index, name) in listOf(0 to "subsys_v2.bin", 1 to "subsys_v1.bin")) {
                download(index)
                assertEquals(activity.getString(R.string.update_done), upload())
                assertArrayEquals(files[name], esp.received)
                assertTrue(esp.md5Matches)
                // Each upload is checked for the exact bytes, a matching MD5 and an invitation
                // starting with "0 ".
                assertTrue(esp.invitation!!.startsWith("0 "))
            }

            // Both answer cases reuse subsys_v1.bin, the file downloaded last.
            esp.answer = "NO"
            assertEquals(activity.getString(R.string.bad_response) + "NO", upload())
            esp.answer = null
            assertEquals(activity.getString(R.string.no_response_from_device), upload())

            val crashes = mutableListOf<Throwable>()
            // Uncaught exceptions from any thread are collected while an upload starts and the
            // screen is left at once. The wait runs the full 12000 ms when none occurs, and the
            // handler is reset before the list is checked to be empty.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
            click(R.id.btnUpload)
            activity.onBackPressedDispatcher.onBackPressed()
            idleUntil(12000) { crashes.isNotEmpty() }
            Thread.setDefaultUncaughtExceptionHandler(null)
            assertEquals(emptyList<Throwable>(), crashes)
        }
    }
}
