/*
 * Declares an interface with no members, so it defines no endpoints.
 */
package com.cybetro.b21.network.apis.reddit

interface ApiProfile
