package com.jaltarex.enver.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding class binds its layout: the ids, view classes and root it names are there. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyLayoutMatchesItsBinding() throws Exception {
        // Bindings need a themed context to inflate, so an AppCompat activity supplies the
        // inflater.
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // A layout that gets a binding class must be added to this list by name, or it is never
        // checked.
        String[] bindings = {"ActivityAllstationDetail", "ActivityLogin", "ActivityMain", "ActivityRegister", "ActivitySplash",
                "ActivityStationDetail", "FragmentCurve", "FragmentEquipment", "FragmentHomepage", "FragmentSetting",
                "ItemEquipmentChild", "ItemEquipmentGird", "ItemPop", "PointMonitorOverview", "PopList"};
        for (String name : bindings) {
            Class<?> binding = Class.forName("com.jaltarex.enver.databinding." + name + "Binding");
            // Each binding's static inflate(LayoutInflater) is called by reflection; a view id or
            // type the layout lacks makes it throw.
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, bound.getRoot());
        }
    }
}
