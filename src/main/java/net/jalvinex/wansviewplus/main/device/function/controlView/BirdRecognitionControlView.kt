/*
 * Shows the result of bird recognition in a control panel, and gives a button that opens the bird
 * library screen through the activity held by mActivity. setContentView must run before initView
 * or updateBirdInfo, because both use the lateinit binding it creates. updateBirdInfo switches
 * between two view groups based on the given name, and fills in the image, name and sighting time
 * only in one of those cases.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ViewBirdRecognitionBinding
import net.jalvinex.wansviewplus.main.mine.bird.BirdLibraryActivity
import app.util.ImageLoader
import app.util.TimeUtils

class BirdRecognitionControlView(context: Context) : AbstractControlView(context) {
    companion object {
        /**
         * Compared ignoring case with the name passed to updateBirdInfo to decide which view group
         * is shown.
         */
        const val UNKNOWN = "UnknownBirds"
    }


    /**
     * Accessing this before setContentView assigns it throws, since the property is lateinit.
     */
    private lateinit var binding: ViewBirdRecognitionBinding


    override fun getTittle(): String {
        return rootView.context.getString(R.string.play_bird_recognition)
    }

    override fun setContentView(inflater: LayoutInflater): View {
        binding = ViewBirdRecognitionBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View?) {
        binding.buttonCheck.setOnClickListener {
            // Does nothing when mActivity currently holds no activity.
            mActivity.get()?.let { BirdLibraryActivity.start(it) }
        }

    }

    override fun initData() {
        Logger.d("BirdRecognitionControlView","initData")
    }

    fun updateBirdInfo(image:String,name:String,time:String) {
        // For a name such as "unknownbirds" this is true, so only the group swap runs and the
        // image, name and time views keep their previous contents.
        val isKnown = UNKNOWN.equals(name,true);
        if (isKnown) {
            binding.groupKnown.visibility = View.VISIBLE
            binding.groupNormal.visibility = View.GONE
        } else {
            binding.groupKnown.visibility = View.GONE
            binding.groupNormal.visibility = View.VISIBLE
            ImageLoader.getInstance().load(
                mActivity.get(),
                image,
                R.drawable.bird_default,
                binding.imageBird
            )
            binding.textName.text = name
            // The time text is set only when an activity is available, because the format string
            // is read from it.
            mActivity.get()?.let {
                binding.textDes.text = String.format(it.getString(R.string.play_bird_appeared_time),
                    TimeUtils.formatTime(time))
            }
        }
    }

}
