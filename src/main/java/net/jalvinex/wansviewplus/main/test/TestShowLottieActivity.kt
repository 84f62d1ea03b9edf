/*
 * Steps through the .json assets as Lottie animations, one at a time. loadAnimationFiles fills
 * animationFiles from the asset root, leaving out names that contain any of several config-file
 * substrings. onCreate wires the previous and next buttons, which move currentIndex with
 * wrap-around, and then shows the first entry. showCurrentAnimation stops the running animation,
 * loads the file at currentIndex and labels it with that file name.
 */
package net.jalvinex.wansviewplus.main.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import log.Logger2
import net.jalvinex.wansviewplus.databinding.ActivityShowLottieTestBinding

/**
 * 显示全部Lottie动画
 */
class TestShowLottieActivity : AppCompatActivity() {

    private lateinit var binding: ActivityShowLottieTestBinding
    private val animationFiles: MutableList<String> = mutableListOf()
    private var currentIndex = 0

    private fun loadAnimationFiles() {
        val assetFiles = assets.list("")
        if (assetFiles != null) {
            // Only the asset root is listed, so files in subfolders are not picked up. Each step
            // narrows flag, so a name survives only if it contains none of the listed substrings.
            val jsonFiles = assetFiles.filter { it.endsWith(".json") }.filter {
                var flag = true
                flag = !it.contains("grs")
                flag = flag && !it.contains("default_camera")
                flag = flag && !it.contains("TimeZone")
                flag = flag && !it.contains("countrycode")
                flag = flag && !it.contains("permission_switch")
                flag = flag && !it.contains("sfpconfig")
                flag
            }
            jsonFiles.forEach {
                Logger2.debug("Lottie", it)
                animationFiles.add(it)
            }
        }
    }

    /**
     * Precondition: animationFiles is non-empty; with no matching assets, the index lookup fails
     * on the first call from onCreate.
     */
    private fun showCurrentAnimation() {
        binding.animationView.apply {
            cancelAnimation()
            setAnimation(animationFiles[currentIndex])
            playAnimation()
        }
        binding.nameTextView.text = animationFiles[currentIndex]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowLottieTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAnimationFiles()
        binding.perButton.setOnClickListener {
            // Wraps backwards: with 5 files, index 0 moves to 4.
            if (currentIndex == 0) {
                currentIndex = animationFiles.size - 1
            } else {
                currentIndex--
            }
            showCurrentAnimation()
        }
        binding.nextButton.setOnClickListener {
            // Wraps forwards: with 5 files, index 4 returns to 0.
            if (currentIndex == animationFiles.size - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
            showCurrentAnimation()
        }
        showCurrentAnimation()
    }
}
