package com.cybetro.b21.clean.presentation.posts

import com.cybetro.b21.databinding.ItemPostCardAdsBinding

/**
 * Returns the same binding unchanged; no views are touched here.
 */
fun ItemPostCardAdsBinding.asCardAdsBinding(): ItemPostCardAdsBinding {
    return this
}
