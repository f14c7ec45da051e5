/*
 * Lets the user create or edit one emergency contact, chosen by an id argument. onAttach must run
 * first: it registers the back-press callback, sets the title and builds viewState from the
 * contact found in the view model's list. onViewCreated then binds the photo, name and phone
 * fields and the save and delete buttons to that state. Clicks and the leave dialog are handled by
 * listener objects that receive this fragment.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.ui.view.ErasableEditText
import de.talnolor.utils.AppUtils
import de.talnolor.utils.livedata.BindingUtils

open class EmergencyContactEditFragment:BaseFragment(){

    lateinit var viewState:EmergencyContactViewState

    lateinit var photoHandler:PhotoHandler

    final override fun onAttach(context:Context){
        super.onAttach(context)

        handlesBackPress = true

        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed; it is built disabled and only intercepts back presses once enabled.
        requireActivity().onBackPressedDispatcher.addCallback(this,leaveConfirmCallback)

        // A missing id falls back to -1, which counts as a new contact below, as 0 does; with no
        // argument the screen gets the "new" title.
        val contactId = getArgumentsBundle().getInt(
            ARG_CONTACT_ID,
            -1
        )

        val title=if(contactId>0)context.getString(R.string.emergency_title_editscreen_edit)else context.getString(R.string.emergency_title_editscreen_new)

        setTitle(title)

        // Scoped to this fragment's own store, so the model lives as long as this fragment, not
        // the activity.
        val viewModel = ViewModelProvider(viewModelStore,defaultViewModelProviderFactory,defaultViewModelCreationExtras)[
                EmergencyContactViewModel::class]

        viewState= EmergencyContactViewState(
            EmergencyContactStorage.of(context),
            ContactPhotoResolver(context),
        ).apply{
            // Null when the list is not loaded yet or no contact has this uid, as for a new
            // contact with id -1.
            setContact(viewModel.contacts.value?.find{it.uid==contactId})
        }

        photoHandler= PhotoHandler(this,context, PhotoCallback(this))

    }

    final override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View{
        return inflater.inflate(R.layout.haf_screen_emergency_contact_edit,container,false)
    }

    final override fun onPause(){
        super.onPause()

        // Hides the keyboard so it is not left open while the screen is paused.
        AppUtils.hideKeyboard(requireContext(), requireView())
    }

    final override fun onViewCreated(view:View,savedInstanceState:Bundle?){
        super.onViewCreated(view,savedInstanceState)

        // Each lookup goes through ?.let, so a layout without that view skips its binding instead
        // of failing.
        view.findViewById<ImageView>(
            R.id.emergency_contact_image_photo)?.let{
            BindingUtils.bindDrawable(it,viewLifecycleOwner,viewState.photoDrawable)
            it.setOnClickListener(PhotoClickListener(this))
        }

        view.findViewById<ImageView>(
            R.id.emergency_contact_edit_photo)?.let{
            it.setOnClickListener(EditPhotoClickListener(this))
        }

        view.findViewById<ErasableEditText>(
            R.id.emergency_contact_input_name)?.let{
            val inputModel = viewState.nameInput
            it.bind(
                viewLifecycleOwner,
                inputModel,
                TextBinding(inputModel)
            )
        }

        view.findViewById<ErasableEditText>(
            R.id.emergency_contact_input_phonenumber)?.let{
            val inputModel = viewState.phoneInput
            it.bind(
                viewLifecycleOwner,
                inputModel,
                TextBinding(inputModel)
            )
        }

        viewState.saveEnabled.observe(viewLifecycleOwner,SaveEnabledObserver(this))

        view.findViewById<Button>(
            R.id.emergency_contact_button_save)?.let{
            // The save button is made visible here, and its enabled flag follows saveEnabled,
            // which is also observed above.
            it.visibility=View.VISIBLE
            bindEnabled(it,viewState.saveEnabled)
            it.setOnClickListener(SaveClickListener(this))
        }

        view.findViewById<Button>(
            R.id.emergency_contact_button_delete)?.let{
            BindingUtils.bindVisibility(it,viewLifecycleOwner,viewState.deleteVisible)
            it.setOnClickListener(DeleteClickListener(this))
        }

    }

    val leaveConfirmCallback:OnBackPressedCallback=UnsavedChangesCallback()

    /**
     * Built disabled, so the system handles back presses normally until it is enabled; when it
     * fires, it hides the keyboard and asks whether to leave without saving.
     */
    private inner class UnsavedChangesCallback: OnBackPressedCallback(false){
        override fun handleOnBackPressed(){
            AppUtils.hideKeyboard(requireContext(), requireView())

            val dialogBuilder = AlertDialog.Builder(requireContext())

            dialogBuilder.setMessage(R.string.haf_emergency_ask_leave_without_save)

            dialogBuilder.setPositiveButton(R.string.haf_kids_leave,
                LeaveConfirmListener(this)
            )

            // A null listener just closes the dialog and keeps the user on this screen.
            dialogBuilder.setNegativeButton(R.string.haf_kids_stay,null)

            dialogBuilder.show()

        }
    }

    companion object{
        private const val ARG_CONTACT_ID="ARG_CONTACT_ID"
    }
}
