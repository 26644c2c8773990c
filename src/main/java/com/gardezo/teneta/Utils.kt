/*
 * Shared helpers, most of them reached through APP_ACTIVITY, so they only work after
 * MainActivity.onCreate has set it. They map detector frequencies to one flat index across three
 * bands and back, post work to the main thread, shorten resource and snackbar calls, replace
 * fragments and animate views. getIndexByFrequency and getFrequencyByIndex must stay in step,
 * because each band starts in index space where the previous one ends. The press and swap
 * animations hide the view, run the given function at the midpoint so a change happens while it is
 * hidden, then reveal it again.
 */
package com.gardezo.teneta

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber

fun getIndexByFrequency(frequency: Float): Int {
    // Each band is mapped in tenths of MHz onto consecutive indices: 370.0→0 and 580.0→2100,
    // 740.0→2101 and 1020.0→4901, 2400.0→4902 and 2520.0→6102. For example, 433.5 gives 4335-3700
    // = 635. Out-of-band values are logged and return 0, the same as 370.0.
    return when {
        MIN_FREQ_433 <= frequency && frequency <= MAX_FREQ_433 -> { ( frequency * 10 - 3700 ).toInt() }
        MIN_FREQ_915 <= frequency && frequency <= MAX_FREQ_915 -> { ( frequency * 10 - 5299 ).toInt() }
        MIN_FREQ_2400 <= frequency && frequency <= 2520.0 -> { ( frequency * 10 - 19098 ).toInt() }
        else -> {
            Timber.e(frequency.toString())
            0
        }
    }
}

fun postDelay(delay: Long, function: () -> Unit) {
    // Always runs on the main looper, so function may touch views even when postDelay is called
    // from another thread.
    Handler(Looper.getMainLooper()).postDelayed({
        function()
    }, delay)
}

fun getStr(key: Int): String {
    return APP_ACTIVITY.resources.getString(key)
}

fun getDraw(key: Int): Drawable {
    return ContextCompat.getDrawable(APP_ACTIVITY, key)!!
}

fun getCol(key: Int): Int {
    return ContextCompat.getColor(APP_ACTIVITY, key)
}

fun snackText(text: String) {
    val snack = Snackbar.make(APP_ACTIVITY.findViewById(R.id.mainView), text, Snackbar.LENGTH_SHORT)
    snack.view.setBackgroundColor(getCol(R.color.color_background))
    snack.setBackgroundTint(getCol(R.color.color_background))
    snack.setTextColor(ContextCompat.getColor(APP_ACTIVITY, R.color.text))
    snack.show()
}

fun ImageButton.imageButtonPressAnimation (halfTime: Long, function: () -> Unit) {
    val alphaAnimatorIn = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = halfTime
        interpolator = LinearInterpolator()
        addUpdateListener { animator ->
            drawable.alpha = (animator.animatedValue as Float).floatTo255()
        }
    }

    alphaAnimatorIn.start()
    // Runs function once the drawable is fully transparent. The fade-in listener reads drawable
    // again on every frame, so an image set by function is the one faded back in. The whole press
    // takes twice halfTime.
    postDelay(halfTime) {
        function()
            val alphaAnimatorOut = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = halfTime
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    drawable.alpha = (animator.animatedValue as Float).floatTo255()
                }
            }
            alphaAnimatorOut.start()
    }
}

fun replaceFragment (fragment: Fragment, addStack: Boolean = true, animationIn: Int = 0, animationOut: Int = 0) {
    // With addStack, the back button restores the previous fragment; animation ids of 0 mean no
    // animation.
    if (addStack) {
        APP_ACTIVITY.supportFragmentManager.beginTransaction()
            .setCustomAnimations(animationIn, animationOut)
            .addToBackStack(null)
            .replace(R.id.dataContainer, fragment)
            .commit()
    } else {
        APP_ACTIVITY.supportFragmentManager.beginTransaction()
            .setCustomAnimations(animationIn, animationOut)
            .replace(R.id.dataContainer, fragment)
            .commit()
    }
}

fun View.swap (time: Long, function: () -> Unit) {
    this.animate()
        .scaleX(0f)
        .scaleY(0f)
        .withEndAction {
            function()
            this.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(time/2)
        }
        .setInterpolator(AccelerateDecelerateInterpolator())
        .setDuration(time/2)
}

fun View.showAnimation (time: Long) {
    // Views that are already visible are left alone. Alpha is set to 0 before visibility turns
    // VISIBLE at animation start, so the view does not appear at full opacity first.
    if (this.visibility != View.VISIBLE) {
        this.alpha = 0f
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = time
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                this@showAnimation.alpha = animator.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    this@showAnimation.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        alphaAnimator.start()
    }
}

fun View.hideAnimation(time: Long ) {
    this.alpha = 1f

    val alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = time
        interpolator = LinearInterpolator()
        addUpdateListener { animator ->
            this@hideAnimation.alpha = animator.animatedValue as Float
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // INVISIBLE, unlike GONE, keeps the view's layout space.
                this@hideAnimation.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    alphaAnimator.start()
}

fun Float.floatTo255(): Int {
    // Truncates, then clamps to the alpha range; 0.5 gives 127 and 1.2 gives 255.
    val value = (this * 255).toInt()
    return when {
        value < 0 -> 0
        value > 255 -> 255
        else -> value
    }
}

/**
 * Inverse of getIndexByFrequency, e.g. 635 gives 433.5 and 4902 gives 2400.0. Negative indices
 * fall into the first band.
 */
fun getFrequencyByIndex(index: Int): Float {
    val frequency: Int = when {
        // The bounds match getIndexByFrequency: 2100 is 580.0 and 2101 is 740.0. The sum stays in
        // whole tenths of MHz and is divided only once.
        index <= 2100 -> index + 3700
        index in 2101..4901 -> index + 5299
        else -> index + 19098
    }
    return frequency.toFloat() / 10
}

fun Float.hasFractionalPart(): Boolean {
    // 433.5 gives true and 433.0 gives false; a negative value keeps its sign under %, so -0.5
    // also gives true.
    return this % 1 != 0f
}
