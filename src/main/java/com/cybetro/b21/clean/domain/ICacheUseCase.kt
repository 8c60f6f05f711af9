package com.cybetro.b21.clean.domain

/**
 * Reports a cache's size as a Long and clears it.
 */
interface ICacheUseCase{
    fun size(): Long
    fun clear()
}
