package com.cybetro.b21.clean.presentation.posts

import com.cybetro.b21.appComponent
import com.cybetro.b21.databinding.ItemPostCardAdsBinding

/**
 * Returns the same binding, its AdView loaded (the billing use case loads nothing once purchased).
 */
fun ItemPostCardAdsBinding.bindCardAds(): ItemPostCardAdsBinding {
    appComponent.billingUseCase.loadAd(root.context, container.getChildAt(0))
    return this
}
