package com.cybetro.b21.network.responses

/**
 * The renditions of a gfycat item; no caller reads them.
 */
class GfycatContentUrls
