/*
 * Fills a ViewFlipper with one image view per media item, each loaded through Glide, and wires
 * previous and next buttons that move the flipper one child at a time. The flipper's displayed
 * child is the only position state; both handlers recompute button visibility from it and the item
 * count.
 */
package com.cybetro.b21.clean.repository.media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ViewFlipper
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.cybetro.b21.App
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.domain.media.MediaType
import com.cybetro.b21.clean.domain.media.PostMediaInfo
import com.cybetro.b21.databinding.IncMediaImageviewBinding
import com.cybetro.b21.ext.displayWidth
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.settings.Settings

object ImageHelper {

    private fun onPrevClicked(
        viewFlipper: ViewFlipper,
        buttonPrev: ImageButton,
        buttonNext: ImageButton,
        info: List<PostMediaInfo>,
        view: View
    ) {
        // Steps back one child: with three items at child 1 this gives 0, so the previous flag
        // becomes false and the next flag true (0 != 2).
        val currentChild = viewFlipper.displayedChild - 1
        viewFlipper.displayedChild = currentChild

        buttonPrev.visible(currentChild != 0, true)
        buttonNext.visible(currentChild != info.size - 1, true)
    }

    private fun onNextClicked(
        viewFlipper: ViewFlipper,
        buttonPrev: ImageButton,
        buttonNext: ImageButton,
        info: List<PostMediaInfo>,
        view: View
    ) {
        // With three items at child 1 this gives 2, the last index, so the next flag becomes
        // false.
        val currentChild = viewFlipper.displayedChild + 1
        viewFlipper.displayedChild = currentChild

        buttonPrev.visible(currentChild != 0, true)
        buttonNext.visible(currentChild != info.size - 1, true)
    }

    fun showMediaGallery(
        context: Context,
        viewFlipper: ViewFlipper,
        buttonPrev: ImageButton,
        buttonNext: ImageButton,
        info: List<PostMediaInfo>
    )
    {
        val inflater = LayoutInflater.from(context)
        info.forEach {
            val binding = IncMediaImageviewBinding.inflate(inflater, viewFlipper, true)
            val view = binding.imageview

            loadImage(view, it)
        }

        // The flipper starts on its first child, so only the previous button gets visible(false)
        // here.
        buttonPrev.visible(false)

        buttonPrev.setOnClickListener { onPrevClicked(viewFlipper, buttonPrev, buttonNext, info, it) }
        buttonNext.setOnClickListener { onNextClicked(viewFlipper, buttonPrev, buttonNext, info, it) }
    }

    fun loadImage(imageView: ImageView, info: PostMediaInfo) {
        val glide = GlideApp.with(imageView)
        if (info.type == MediaType.GIF)
            glide.asGif()

        // SIZE_ORIGINAL keeps full resolution; otherwise override caps both width and height at
        // the screen width in pixels.
        val maxSize = if (Settings.isImagesHighQuality) com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
            else App.instance.displayWidth()

        // Skips Glide's memory cache and scales down to fit without cropping. The preview URL
        // shows as a thumbnail until the full image arrives.
        glide
            .load(info.url)
            .skipMemoryCache(true)
            .override(maxSize)
            .transform(CenterInside())
            .thumbnail(GlideApp.with(imageView).load(info.preview).transform(CenterInside()))
            .into(imageView)
    }
}
