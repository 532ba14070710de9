/*
 * Shows one saved map point in a bottom sheet and lets the user edit its label, description and
 * depth in place. The point is loaded by the "pointId" argument, and the view model's point
 * LiveData feeds the binding. Edits are written back to the point and saved on every pause. The
 * target fragment, cast to FreediveClubsMapFragment, gets its current marker retitled after label
 * edits and its map refreshed after deletion. Hiding the sheet pops the back stack, and destroying
 * the view makes the target the activity's current fragment again. Create the fragment through
 * newInstance, because requireArguments throws when no arguments are set.
 */
package app.map.details

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.FragmentDivePointDetailsBinding
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.utils.AppUtils.setEditable
import com.soltatec.freediveapneatimer.utils.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MapPointFragment : Fragment() {
    private val viewModel: MapPointViewModel by viewModels()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var binding: FragmentDivePointDetailsBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, so callbacks that may fire later
     * must not touch it.
     */
    private val requireBinding: FragmentDivePointDetailsBinding
        get() = binding!!
    private var bottomSheet: BottomSheetBehavior<*>? = null

    private fun onDeleteClicked(v: View) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.remove)
            .setMessage(R.string.sure_to_delete)
            .setPositiveButton(android.R.string.yes) { dialog, which -> onDeleteConfirmed(dialog, which) }
            .show()
    }

    /**
     * Depends on the point having loaded, since the !! throws while point is still null.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        viewModel.deletePoint(viewModel.point.value!!)
        (targetFragment as FreediveClubsMapFragment).mapHandler.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDivePointDetailsBinding.inflate(inflater, container, false)


        // load the selected point
        viewModel.loadPoint(requireArguments().getLong("pointId"))

        // The toolbar starts hidden, and onSlide fades it in as the sheet expands.
        requireBinding.previewToolbar.alpha = 0.0f

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        val mainActivity = activity as MainActivity
        // Once this view is gone, the target map fragment becomes the activity's current fragment
        // again, unless the activity has saved its state (it is stopping), when no transaction may
        // be committed.
        if (!parentFragmentManager.isStateSaved) mainActivity.setCurrentFragment(targetFragment)
    }

    override fun onPause() {
        super.onPause()
        // An empty label is stored as a single space, not an empty string.
        viewModel.point.value?.name = if (requireBinding.tvLabel.text.toString().isEmpty()) " " else requireBinding.tvLabel.text.toString()
        viewModel.point.value?.description = requireBinding.tvTimeValue.text.toString()
        // An empty depth (or a lone minus sign) is stored as 0, the point's default depth.
        viewModel.point.value?.depth = requireBinding.tvDepthValue.text.toString().toIntOrNull() ?: 0
        // onPause runs before onDestroyView, so the binding reads above are still valid. This
        // saves on every pause, including when the sheet is dismissed.
        viewModel.save(viewModel.point.value!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.point.observe(viewLifecycleOwner) {
            requireBinding.setPoint(it)
        }

        bottomSheet = BottomSheetBehavior.from(this.requireBinding.frameLayout)
        bottomSheet?.addBottomSheetCallback(object : BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    requireBinding.previewToolbar.alpha = slideOffset;

                    val params = requireBinding.webContainer.layoutParams as ConstraintLayout.LayoutParams
                    // The web container's bottom margin shrinks as the sheet opens: offset 0 gives
                    // 200dp, 0.5 gives 100dp and 1 gives 0. Offsets between hidden and collapsed
                    // are negative, so at -1 the margin is 400dp.
                    params.bottomMargin = 200.dpToPx - (slideOffset * 200.dpToPx).toInt()
                    requireBinding.webContainer.setLayoutParams(params)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Hiding the sheet pops this fragment, which leads to onPause and
                        // onDestroyView.
                        BottomSheetBehavior.STATE_HIDDEN -> parentFragmentManager.popBackStack()
                    }
                }
            }
        )
        bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED


        // The first lambda sets up the edit field. The second runs with the edited text as it.
        this.requireBinding.tvLabel.setEditable(
            {
                editText.setSingleLine(true);
                textInputLayout.hint = getString(R.string.edit_value)
            },
            {
                // Puts the new label on the map's current marker and reopens its info window. The
                // safe calls skip this when no marker is selected.
                val mapFragment = (targetFragment as FreediveClubsMapFragment)
                val marker = mapFragment.mapHandler.currentMarker()
                marker?.title = it;
                marker?.showInfoWindow()

            }
        )
        this.requireBinding.tvTimeValue.setEditable(
            {
                textInputLayout.hint = getString(R.string.edit_value)
            }
        )
        this.requireBinding.tvDepthValue.setEditable(
            {
                textInputLayout.hint = getString(R.string.depth)
                textInputLayout.setHelperText(getString(R.string.map_depth_helper))
                // Depth accepts signed whole numbers, matching the parse in onPause.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
            }
        )


        requireBinding.removeUserPointButton.setOnClickListener(this::onDeleteClicked)
        // Slides the sheet up from 190dp below its resting position over 300 ms.
        ObjectAnimator.ofFloat(requireBinding.frameLayout, "translationY", 190.dpToPx.toFloat(), 0.0f).apply {
            duration = 300
            start()
        }
    }

    companion object {
        @JvmField
        val TAG: String = MapPointFragment::class.java.name
        /**
         * Stores the id under "pointId", the key onCreateView reads.
         */
        fun newInstance(id: Long): MapPointFragment {
            val fragment = MapPointFragment()
            val args = Bundle()
            args.putLong("pointId", id)
            fragment.arguments = args
            return fragment
        }
    }
}
