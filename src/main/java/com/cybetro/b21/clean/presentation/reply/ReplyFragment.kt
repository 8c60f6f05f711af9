/*
 * Runs a full-screen dialog for replying to a post or comment passed as arguments by show.
 * onViewCreated wires the form and hands the arguments to ReplyViewModel.create. onReady then
 * renders each state: ready fills title, author and quote, saving disables submit, and completion
 * or error closes the dialog. A completed reply goes to a Listener, sought first on the parent
 * fragment, then on the activity.
 */
package com.cybetro.b21.clean.presentation.reply

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.cybetro.b21.Const
import com.cybetro.b21.R
import com.cybetro.b21.appComponent
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.enable
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.showDialog
import com.cybetro.b21.ext.showKeyboard
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ext.withArg
import com.cybetro.b21.models.reddit.Comment
import com.cybetro.b21.models.reddit.Post
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.BindFullscreenDialogFragment
import com.cybetro.b21.utils.RedditText

class ReplyFragment : BindFullscreenDialogFragment(com.cybetro.reddit.enhanced.R.layout.fragment_reply, false) {
  interface Listener {
    fun onCommentReplied(comment: Comment)
  }

  /**
   * The lazy delegate reads viewModelFactory on first access, which here comes after onAttach has
   * run the injection.
   */
  private val viewModel: ReplyViewModel by viewModels { viewModelFactory }

  override fun onAttach(context: Context) {
    appComponent.inject(this)
    super.onAttach(context)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setupForm()


    requireView().findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
      dismissDelayed()
    }

    // Safe casts turn a missing or mismatched argument into null, so create gets null for
    // whichever of post and comment the caller left out.
    viewModel.create(
      arguments?.getSerializable(Const.Arg.POST.name) as? Post,
      arguments?.getSerializable(Const.Arg.COMMENT.name) as? Comment
    )
  }

  override fun onReady() {
    // Error, ready and complete are matched by type, which exposes their fields such as t;
    // OnSaving is matched by equality.
    observe(viewModel.stateLiveData) {
      when {
        it is ReplyViewModel.State.OnError -> showReplyError(it.t)
        it is ReplyViewModel.State.OnReady -> bindReadyState(it)
        it is ReplyViewModel.State.OnComplete -> showReplyComplete(it)
        it == ReplyViewModel.State.OnSaving -> hideSubmitButton()
      }
    }
  }

  private fun setupForm() {
    // Starts disabled because the input begins empty; the watcher then enables it for any
    // non-empty text, even a single space.
    requireView().findViewById<View>(R.id.buttonSubmit).enable(false)
    requireView().findViewById<TextView>(R.id.input).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        requireView().findViewById<View>(R.id.buttonSubmit).enable(s.toString().isNotEmpty())
      }
    })
    requireView().findViewById<TextInputEditText>(R.id.input).requestFocus()

    requireView().findViewById<ImageButton>(R.id.buttonClearForm).setOnClickListener {
      requireView().findViewById<TextInputEditText>(R.id.input).setText("")
    }


    requireView().findViewById<ImageButton>(R.id.buttonSubmit).setOnClickListener {
      submitReply()
    }
    requireActivity().showKeyboard()
  }

  private fun submitReply() {
    // Locks the form and swaps the submit button for the progress bar before submitting, so the
    // text cannot change or be sent twice while the request runs.
    requireActivity().hideKeyboard()
    requireView().findViewById<View>(R.id.progressBar).visible(true)
    requireView().findViewById<View>(R.id.buttonSubmit).visible(false)
    requireView().findViewById<View>(R.id.buttonClearForm).enable(false)
    requireView().findViewById<View>(R.id.input).enable(false)

    viewModel.submit(requireView().findViewById<TextInputEditText>(R.id.input).text.toString())
  }

  private fun bindReadyState(state: ReplyViewModel.State.OnReady) {
    requireView().findViewById<TextView>(R.id.title).setText(
      if (state.isReplyPost) com.cybetro.reddit.enhanced.R.string.label_reply_on_post
      else com.cybetro.reddit.enhanced.R.string.label_reply_on_comment
    )

    requireView().findViewById<TextView>(R.id.author).text =
      String.format(getString(com.cybetro.reddit.enhanced.R.string.reply_author), state.author)
    RedditText(
      this,
      state.quote,
      textView = requireView().findViewById<TextView>(R.id.quote),
      clickable = false
    ).render()
  }

  private fun showReplyComplete(state: ReplyViewModel.State.OnComplete) {
    Toast.makeText(
      requireActivity(),
      if (state.isPost) com.cybetro.reddit.enhanced.R.string.result_post_commented
      else com.cybetro.reddit.enhanced.R.string.result_comment_replied,
      Toast.LENGTH_SHORT
    ).show()

    // The parent fragment wins over the activity; if neither implements Listener, the reply is
    // announced only by the toast.
    val listener: Listener? =
      (parentFragment as? Listener) ?: requireActivity() as? Listener
    listener?.onCommentReplied(state.comment)
    dismiss()
  }

  private fun showReplyError(throwable: Throwable) {
    (requireActivity() as? BindActivity)?.showError(throwable)
    dismiss()
  }

  private fun hideSubmitButton() {
    // Only disables the button; submitReply has already hidden it and shown the progress bar.
    requireView().findViewById<View>(R.id.buttonSubmit).enable(false)
  }

  override fun dismissDelayed() {
    // The keyboard is hidden whether or not the dialog then closes.
    requireView().findViewById<View>(R.id.input).hideKeyboard()
    // the view model decides whether the dialog may close now
    if (!viewModel.canSubmit)
      super.dismissDelayed()
  }

  companion object {
    fun show(
      activity: FragmentActivity? = null,
      fragment: Fragment? = null,
      post: Post? = null,
      comment: Comment? = null) {
      // When activity is null, fragment must be non-null because its activity is reached through
      // !!; the dialog is shown under the tag ReplyFragment.
      ReplyFragment()
        .withArg(Const.Arg.POST.name, post)
        .withArg(Const.Arg.COMMENT.name, comment)
        .showDialog(activity ?: fragment!!.requireActivity(), fragment, "ReplyFragment")
    }
  }
}
