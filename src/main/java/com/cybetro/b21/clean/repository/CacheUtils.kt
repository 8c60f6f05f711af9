/*
 * Measures the bytes a file or directory tree takes on disk, and turns a byte count into a short
 * KB, MB or GB label.
 */
package com.cybetro.b21.clean.repository

import java.io.File
import java.text.DecimalFormat
import java.util.LinkedList

internal object CacheUtils {
    fun getSize(dir: File?): Long {
        var size: Long = 0
        if (dir == null || !dir.exists())  return size
        if (!dir.isDirectory) return dir.length()

        // Breadth-first walk with a queue, without recursion. Each entry's length is added,
        // directories included, and every subdirectory is queued to be walked in turn.
        val dirs: MutableList<File> = LinkedList()
        dirs.add(dir)
        while(!dirs.isEmpty()) {
            val dirCurrent = dirs.removeAt(0)
            if (!dirCurrent.exists()) continue

            val files = dirCurrent.listFiles()
            if (files.isNullOrEmpty()) continue

            for (file in files) {
                size += file.length()
                if (file.isDirectory) dirs.add(file)
            }
        }

        return size
    }

    fun formatSize(size: Long): String {
        // At most one decimal digit is kept, so 1.26 GB shows as 1.3 GB.
        val decimalFormat = DecimalFormat("###.#")
        val kb:Long = 1024
        var fileSize: Float
        var unit = " KB"
        // counted in whole kilobytes; up to 1 KB is shown as 0 KB
        if (size > kb) {
            // Example: 3,145,728 bytes is 3072 KB, which is over 1024, so the label is 3 MB.
            fileSize = (size / kb).toFloat()
            val kbFloat = 1024F
            if (fileSize > kbFloat) {
                fileSize /= kbFloat
                if (fileSize > kbFloat) {
                    fileSize /= kbFloat
                    unit = " GB"
                } else {
                    unit = " MB"
                }
            }
        } else {
            fileSize = 0F
        }
        return decimalFormat.format(fileSize) + unit
    }
}
