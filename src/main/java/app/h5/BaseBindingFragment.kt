/*
 * Base fragment that builds its view binding by reflection. It takes the binding class from the
 * subclass's type argument, calls its static inflate(LayoutInflater, ViewGroup, Boolean), then
 * runs setupWebView before returning the root.
 */
package app.h5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<B : ViewBinding> : Fragment() {
    var _binding: B? = null
    /**
     * Throws while _binding is null, i.e. before onCreateView and after onDestroyView.
     */
    val binding: B get() = _binding!!

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // the binding class is the type argument of the page's superclass
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // The binding class needs a static inflate with exactly these parameter types, as
        // H5PageBinding has.
        _binding = bindingClass
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, LayoutInflater.from(requireContext()), container, false) as B
        // setupWebView runs after _binding is set, so it can use binding.
        setupWebView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun setupWebView()
}
