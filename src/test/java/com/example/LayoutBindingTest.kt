/*
 * Checks, under Robolectric, that every layout resource inflates through its generated view
 * binding class. It lists the fields of R.layout by reflection and turns each layout name into its
 * binding class name. It then calls that class's static inflate with a themed FrameLayout as
 * parent. When inflation throws, the test fails and names the layout.
 */
package com.example

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {
    /** Every layout of R.layout inflates through its binding class: a missing or mistyped view fails. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // The wrapper applies R.style.Theme_MyApplication, so theme attributes that the layouts
        // reference resolve during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MyApplication)
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        val layouts = R.layout::class.java.fields.map { it.name }
        // Pins the layout count at 33, so a layout file added or removed must update this number
        // too.
        assert(layouts.size == 33)
        for (name in layouts) {
            // Turns snake_case into PascalCase: activity_login becomes
            // com.example.databinding.ActivityLoginBinding.
            val className = "com.example.databinding." +
                name.split("_").joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
            // The boolean must be looked up as the primitive type; with the boxed class, getMethod
            // throws NoSuchMethodException.
            val inflate = Class.forName(className).getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            val binding = try {
                // The receiver is null because inflate is static. Passing false keeps the view
                // unattached, so the parent only supplies layout params.
                inflate.invoke(null, inflater, parent, false) as ViewBinding
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Reflection wraps any inflation error in InvocationTargetException; rethrowing
                // its target under the layout name shows which layout failed and why.
                throw AssertionError("$name: ${e.targetException}", e.targetException)
            }
            assertNotNull(name, binding.root)
        }
    }
}
