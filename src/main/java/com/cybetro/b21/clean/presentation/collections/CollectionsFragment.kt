/*
 * Screen that, once its view exists, asks CollectionsViewModel to create a collection for the
 * subreddit passed in its arguments and subscribes to the view model's state.
 */
package com.cybetro.b21.clean.presentation.collections

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.ext.observe
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindFragment
import com.cybetro.reddit.enhanced.R

class CollectionsFragment : BindFragment(R.layout.fragment_collections){
    private val viewModel by viewModels<CollectionsViewModel> { viewModelFactory }
    /**
     * Callers must put a Subreddit under Const.Arg.SUBREDDIT.name, because the non-null cast fails
     * on first read otherwise; lazy reads the argument only once.
     */
    private val subreddit by lazy { arguments?.getSerializable(Const.Arg.SUBREDDIT.name) as Subreddit }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs on every view creation, including re-creation, so each one issues another
        // create call.
        viewModel.createCollection(subreddit)
    }

    override fun onCreateViewModel() {
      observe(viewModel.stateLiveData){

      }
    }

    companion object
}
