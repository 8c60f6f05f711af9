package com.cybetro.b21.di

import dagger.MapKey

/**
 * Runtime retention and function target let it mark binding methods for the view model map.
 */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ViewModelKey
