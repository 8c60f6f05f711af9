/*
 * Declares an abstract Dagger module with no binding methods.
 */
package com.cybetro.b21.di

import dagger.Module

@Module
abstract class ViewModelModule
