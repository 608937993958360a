/*
 * Base for fragments whose view comes from a ViewBinding: onCreateView finds the binding class
 * from the subclass's generic superclass, calls its static inflate reflectively, stores the result
 * in binding, then runs initViews. Most lifecycle callbacks are final and only pass a trace
 * message to log around the super call; onResume and onDestroyView stay open for subclasses.
 */
package fragment

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<B : ViewBinding> : Fragment() {
    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    // Walks up the class hierarchy to the first parameterized superclass and takes its binding type argument
    @Suppress("UNCHECKED_CAST")
    private fun findBindingClass(clazz: Class<*>): Class<B> {
        val superclass = clazz.genericSuperclass
        return if (superclass is ParameterizedType) {
            // For class HomeFragment : BaseFragment<HomeBinding>() this yields HomeBinding; the
            // cast assumes the argument is a concrete class.
            superclass.actualTypeArguments[0] as Class<B>
        } else {
            // Reached when the direct superclass is plain, e.g. a subclass of HomeFragment, which
            // climbs once to HomeFragment.
            val newSuperClass: Class<*> = clazz.superclass
            findBindingClass(newSuperClass)
        }
    }

    // Lifecycle trace hook; currently writes nothing.
    @Suppress("UNUSED_PARAMETER")
    private fun log(msg: String) {
    }

    final override fun onAttach(context: Context) {
        log("$tag onAttach")
        super.onAttach(context)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("$tag onCreate")
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log(this::class.java.name + " onCreateView")
        val s = SystemClock.elapsedRealtime()
        // The receiver is null because inflate is static; false leaves attaching the returned root
        // to the fragment machinery.
        binding = findBindingClass(this::class.java)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, LayoutInflater.from(requireContext()), container, false) as B
        // Only the inflate time is kept; the initViews time below is derived from it, e.g. 30 ms
        // total minus 12 ms inflate gives 18 ms.
        val inflateCost = SystemClock.elapsedRealtime() - s
        initViews()
        log(
            "\u542f\u52a8\u8017\u65f6 [${this::class.java.simpleName}.onCreateView]: inflate=${inflateCost}ms, " +
                    "initViews=${SystemClock.elapsedRealtime() - s - inflateCost}ms"
        )
        return binding.root
    }

    final override fun onDestroy() {
        log("$tag onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        log("$tag onDestroyView")
        super.onDestroyView()
    }

    final override fun onDetach() {
        log("\$$tag onDetach")
        super.onDetach()
    }

    final override fun onPause() {
        log("$tag onPause")
        super.onPause()
    }

    override fun onResume() {
        log("$tag onResume")
        super.onResume()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        log("$tag onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    final override fun onStart() {
        log("$tag onStart")
        super.onStart()
    }

    final override fun onStop() {
        log("$tag onStop")
        super.onStop()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log("$tag onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Called once per onCreateView, after binding is assigned and before the root is returned.
     */
    abstract fun initViews()
}
