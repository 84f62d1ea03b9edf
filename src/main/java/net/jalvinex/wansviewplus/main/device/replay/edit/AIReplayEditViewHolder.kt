/*
 * Binds one TimelineEditModel to a row. The row shows the start time formatted with the model's
 * tzName, the duration, the first thumbnail, a play icon, one icon per AI tag and a selection
 * icon. Each bind sets a new click listener that hands the model and the bind-time position back
 * to the adapter, which flips the selection and redraws the row through this same method.
 */
package net.jalvinex.wansviewplus.main.device.replay.edit

import androidx.core.view.isVisible
import ext.setImageWithTint
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineEditBinding
import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import app.util.ImageLoader
import app.util.TimeUtils

class AIReplayEditViewHolder(private val binding: ItemAiTimelineEditBinding, private val onItemClick: (TimelineEditModel, Int) -> Unit) :
    ViewBindingViewHolder<TimelineEditModel>(binding) {
    override fun bindData(data: TimelineEditModel, position: Int) {
        binding.textDate.text = TimeUtils.formatTime(data.startTime, data.tzName)
        binding.textDuration.text = TimeUtils.formatDuration(data.duration)
        ImageLoader.getInstance().loadImage(
            binding.root.context,
            data.thumbnail1,
            binding.imageThumbnail
        )
        // Only the row at position 0 gets the playing icon; every other row gets the plain play
        // icon.
        if (position == 0)
            binding.imageStatus.setImageWithTint(R.color.white, R.drawable.ic_playing)
        else binding.imageStatus.setImageWithTint(R.color.white, R.drawable.ic_play)

        // The primary type text is hidden on every bind; the tag icons and the secondary label
        // below show the type instead.
        binding.textType.isVisible = false
        // Each tag shows its own icon independently, so a row with several tags shows several
        // icons; PET_PLAY shows the jump icon.
        binding.imageTypeHuman.isVisible = data.tags.contains(AITag.HUMAN)
        binding.imageTypePet.isVisible = data.tags.contains(AITag.PET)
        binding.imageTypePetEat.isVisible = data.tags.contains(AITag.PET_EAT)
        binding.imageTypePetToilet.isVisible = data.tags.contains(AITag.PET_TOILET)
        binding.imageTypePetJump.isVisible = data.tags.contains(AITag.PET_PLAY)
        binding.imageTypePetSleep.isVisible = data.tags.contains(AITag.PET_REST)
        binding.imageTypePackage.isVisible = data.tags.contains(AITag.PACKAGE)
        binding.imageTypeVehicle.isVisible = data.tags.contains(AITag.VEHICLE)
        binding.imageTypeFall.isVisible = data.tags.contains(AITag.FALL)
        binding.imageTypeBabyCrying.isVisible = data.tags.contains(AITag.BABY_CRYING)
        binding.imageTypeNoise.isVisible = data.tags.contains(AITag.NOISE)
        binding.imageTypeBird.isVisible = data.tags.contains(AITag.BIRD)
        // A text label appears only for exactly one tag: tags [HUMAN] show the human icon plus its
        // text, while zero tags or two or more tags hide the label.
        if (data.tags.size == 1) {
            binding.textTypeSecondary.isVisible = true
            binding.textTypeSecondary.setText(data.tags[0].textRes)
        } else {
            binding.textTypeSecondary.isVisible = false
        }

        // The icon mirrors isSelect, which the adapter flips before asking for this rebind.
        if (data.isSelect) {
            binding.imageSelected.setImageResource(R.drawable.ic_selected)
        } else {
            binding.imageSelected.setImageResource(R.drawable.ic_unselected)
        }

        // The listener is replaced on each bind, so it always captures this bind's data and
        // position.
        binding.root.setOnClickListener {
            onItemClick.invoke(data, position)
        }
    }
}
