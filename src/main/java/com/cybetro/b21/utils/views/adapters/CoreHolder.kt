/*
 * Carries a row's data binding for CoreBindAdapter, using its root as the item view.
 */
package com.cybetro.b21.utils.views.adapters

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class CoreHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
