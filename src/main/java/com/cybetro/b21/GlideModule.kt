package com.cybetro.b21

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Makes Glide's compiler write GlideApp, the generated entry point the screens load images through.
 */
@GlideModule
class AppGlideModule : AppGlideModule()
