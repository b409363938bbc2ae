/*
 * Provides the shared base for activity-lab screens. It inflates a view binding through the
 * subclass's bindingInflater and shares an ActivityLabViewModel scoped to the host activity. It
 * reaches the parent fragment through FragmentCommunicator when the parent implements it.
 * onCreateView must run before binding is read, and onViewCreated then calls setupUI, which builds
 * the leave dialog that showLeaveDialog later shows. showResourceDialog builds a separate info
 * dialog from the view model's resource data.
 */
package com.fennotra.news.view.activities.activityLab

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.fennotra.news.R
import com.fennotra.news.mixin.hideStatusBar
import com.fennotra.news.view.activities.ActivityCloseDialog
import com.fennotra.news.view.base.VoxyFragment
import java.util.regex.Pattern
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * When factory is null, activityViewModels uses the activity's default factory.
 */
abstract class ActivityLabBaseFragment<ViewBindingType : ViewBinding> (factory: (() -> ViewModelProvider.Factory)? = null) : VoxyFragment() {

    protected val viewModel: ActivityLabViewModel by activityViewModels(factoryProducer = factory)
    /**
     * Null when the parent fragment is not a FragmentCommunicator, so the leave action then only
     * closes the dialog. The value is resolved once, on first access.
     */
    protected val fragmentCommunicator: FragmentCommunicator? by lazy {
        parentFragment as? FragmentCommunicator
    }
    protected lateinit var leaveDialog: ActivityCloseDialog

    private var _binding: ViewBindingType? = null
    /**
     * Throws if read before onCreateView has stored a binding.
     */
    val binding: ViewBindingType get() = _binding!!
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBindingType

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    /**
     * Overrides must call super; otherwise leaveDialog stays uninitialized and showLeaveDialog throws.
     */
    protected open fun setupUI(){
        leaveDialog = buildLeaveDialog()
    }

    private fun buildLeaveDialog(): ActivityCloseDialog {
        val closeListener = View.OnClickListener {
            closeLeaveDialog()
        }
        // The dialog is closed before finishing, so it is not left showing while the activity goes
        // away.
        val leaveClickListener = View.OnClickListener {
            closeLeaveDialog()
            fragmentCommunicator?.finishActivity()
        }
        return ActivityCloseDialog(
                requireContext(),
                R.string.activity_lab_leave_dialog,
                closeListener,
                R.string.notext,
                leaveClickListener,
                R.string.yestext,
                R.color.primary_contrast)
    }

    protected fun showResourceDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_activity_lab_resource_info, null)
        // Matches any text containing something tag-like such as "<a href='x'>"; (?s) lets the
        // dots cross newlines, so a tag after a line break still counts. "Photo by <b>X</b>"
        // matches, but "Photo by X" does not.
        val p = Pattern.compile("""(?s).*\<[^>]+>.*""")
        val copyrightHtml = viewModel.resourceHelper?.getActivityLabResourceCopyright()
        val linkIsRaw = copyrightHtml?.let { p.matcher(it).matches() } == true
        if (linkIsRaw && copyrightHtml != null) {
            val linkView = dialogLayout.findViewById<WebView>(R.id.imResourceDialogLink)
            linkView.loadData(copyrightHtml, "text/html", "UTF-8")
            linkView.visibility = View.VISIBLE
        }
        val copyright = when {
            linkIsRaw -> getString(R.string.info_match_resource_dialog_copyright, "")
            else -> getString(R.string.info_match_resource_dialog_copyright, copyrightHtml)
        }
        dialogLayout.findViewById<TextView>(R.id.imResourceDialogCopyright).text = copyright
        val date = viewModel.getResourcePublishedDate()
        if (date != null) {
            val publish = dialogLayout.findViewById<TextView>(R.id.imResourceDialogDate)
            publish.text = date
            publish.visibility = View.VISIBLE
        }
        viewModel.resourceHelper?.getActivityLabAuthor()?.also {
            val author = dialogLayout.findViewById<TextView>(R.id.imResourceDialogAuthor)
            author.text = it
            author.visibility = View.VISIBLE
        }
        builder.setView(dialogLayout)
        val dialog = builder.create()
        // The listener is attached after create() so it can reference the built dialog.
        dialogLayout.findViewById<View>(R.id.imResourceDialogClose)
                .onClick { dialog.dismiss() }
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialog?.window?.also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }

    protected fun showLeaveDialog() {
        leaveDialog.showDialog()
    }

    private fun closeLeaveDialog(){
        leaveDialog.closeDialog()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar is hidden again after returning from elsewhere.
        activity?.hideStatusBar(true)
    }
}
