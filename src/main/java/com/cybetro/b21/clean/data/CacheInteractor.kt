/*
 * Reports and clears the app's cache directory, summing sizes through CacheUtils.getSize.
 */
package com.cybetro.b21.clean.data

import android.content.Context
import com.cybetro.b21.clean.domain.ICacheUseCase
import com.cybetro.b21.clean.repository.CacheUtils
import java.io.File

class CacheInteractor(private val context: Context) : ICacheUseCase {

    /**
     * The list is rebuilt on each access and holds only context.cacheDir.
     */
    private val cacheDirs: List<File>
        get() = listOf(context.cacheDir)

    override fun clear() {
        // deleteRecursively also removes the directory itself; its success flag is ignored.
        cacheDirs.forEach { it.deleteRecursively() }
    }

    override fun size(): Long {
        var size = 0L
        cacheDirs.forEach { size += CacheUtils.getSize(it) }

        return size
    }
}
