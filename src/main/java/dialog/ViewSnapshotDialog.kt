/*
 * Shows a full-screen transparent dialog that redraws a captured view as a bitmap at that view's
 * screen position. prepare captures the bitmap and the view's screen location, and showSnapshot
 * offsets the image by the gap between that location and its own. The two can run in either order.
 * If prepare comes before the dialog has a view, showSnapshot returns early and onViewCreated
 * calls it later, while snapshotTaken stops onViewCreated from placing it a second time. A tap
 * outside the image dismisses, and a tap on the image goes to clickListener.
 */
package dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.drawToBitmap
import com.dravono.apps.core.ui.base.AbstractViewModelFragment
import core.R

class ViewSnapshotDialog : AbstractViewModelFragment() {

    /**
     * Screen coordinates of the captured view, filled by prepare.
     */
    private var originLocation = IntArray(2)
    private var imageLocation = IntArray(2)
    private var snapshot: Bitmap? = null
    private var snapshotTaken = false
    var clickListener: View.OnClickListener? = null

    // Moves the image so the snapshot sits where the source view was, below the status bar.
    private fun showSnapshot() {
        val root = view ?: return
        val bitmap = snapshot ?: return
        val rootLocation = IntArray(2)
        root.getLocationOnScreen(rootLocation)
        val image = root.findViewById<ImageView>(R.id.image)
        image.getLocationOnScreen(imageLocation)
        image.translationX += (originLocation[0] - imageLocation[0])
        // getLocationOnScreen includes the current translation, so the gap is added to it. For
        // example, origin (40, 500), image at (0, 80) and a 60-pixel status bar give +40 and +360.
        image.translationY += (originLocation[1] - imageLocation[1]) - getStatusBarHeight()
        image.setImageBitmap(bitmap)
        snapshotTaken = true
    }

    private fun getStatusBarHeight(): Int {
        // Looks the platform dimension up by name; getIdentifier gives 0 when it is not found, and
        // the height is then taken as 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun onBackgroundClick(view: View) {
        dismiss()
    }

    // Without a listener, a tap on the image closes the dialog.
    private fun onImageClick(view: View) {
        clickListener?.onClick(view)
        if (clickListener == null) {
            dismiss()
        }
    }

    fun prepare(view: View) {
        originLocation = IntArray(2)
        imageLocation = IntArray(2)
        view.getLocationOnScreen(originLocation)
        // drawToBitmap requires the view to be laid out, so prepare must run after layout.
        snapshot = view.drawToBitmap()
        if (this.view != null) {
            showSnapshot()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the layout passed to create, or the default layout when the key is absent.
        return inflater.inflate(requireArguments().getInt("layout", layoutRes), container, false)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window over the screen and clears its background, so the snapshot is
        // placed by full-screen coordinates and nothing but the layout shows behind it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isClickable = true
        view.setOnClickListener { onBackgroundClick(it) }
        this.view!!.findViewById<ImageView>(R.id.image).setOnClickListener { onImageClick(it) }
        if (!snapshotTaken) {
            showSnapshot()
        }
    }

    companion object Factory {

        private val layoutRes = R.layout.fragment_view_snapshot_dialog

        fun create(layout: Int): ViewSnapshotDialog {
            val instance = ViewSnapshotDialog()
            instance.arguments = bundleOf("layout" to layout)
            return instance
        }
    }

}
