/*
 * Shows the instruction screens as four swipeable pages in a ViewPager. A FragmentPagerAdapter
 * builds each page's fragment from its position.
 */
package nl.valtavik.vast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class InstructionsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_instructions);

        ViewPager pager = findViewById(R.id.viewPager);
        // The adapter uses the support fragment manager, matching the support FragmentActivity.
        FragmentPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the manager and calls getItem only for a
     * position it has not built yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem.
            return 4;
        }

        @Override
        public Fragment getItem(int index) {
            // Each position gets its own fragment class and label string. Since positions are only
            // 0 to 3, the default case is not reached.
            switch (index) {
                case 0:
                    return FirstFragment.newInstance("first, Instance 1");
                case 1:
                    return SecondFragment.newInstance("2nd, Instance 1");
                case 2:
                    return ThirdFragment.newInstance("3rd, Instance 1");
                case 3:
                    return FourthFragment.newInstance("4th, Instance 1");
                default:
                    return FirstFragment.newInstance("first, Default");
            }
        }
    }
}
