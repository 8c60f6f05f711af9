package com.cybetro.b21.clean.presentation

import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R

/**
 * The Create tab's page: a placeholder saying the feature is not there yet.
 */
class NotImplementedFragment : BindFragment(R.layout.fragment_not_implemented)
