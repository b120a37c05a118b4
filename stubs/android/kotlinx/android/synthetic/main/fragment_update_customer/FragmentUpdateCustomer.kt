// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (Gradle
// only) generated for the layout fragment_update_customer.
package kotlinx.android.synthetic.main.fragment_update_customer

import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import th.lanvabex.saleshooq.R

/**
 * Looks the view up on every read, where the plugin's accessors cache it per fragment.
 */
val Fragment.txtClientName: TextInputEditText get() = view!!.findViewById(R.id.txtClientName)
val Fragment.txtClientPhone: TextInputEditText get() = view!!.findViewById(R.id.txtClientPhone)
val Fragment.txtContactName: TextInputEditText get() = view!!.findViewById(R.id.txtContactName)
val Fragment.txtLocation: TextInputEditText get() = view!!.findViewById(R.id.txtLocation)
val Fragment.txtPinCode: TextInputEditText get() = view!!.findViewById(R.id.txtPinCode)
val Fragment.txtDistrictComplete: AutoCompleteTextView get() = view!!.findViewById(R.id.txtDistrictComplete)
val Fragment.txtAutoCompleteState: AutoCompleteTextView get() = view!!.findViewById(R.id.txtAutoCompleteState)
