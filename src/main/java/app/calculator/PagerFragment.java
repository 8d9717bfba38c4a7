package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Hosts the two calculator pages in a ViewPager, with the start page and page listener supplied
 * from outside.
 */
public class PagerFragment extends Fragment {

    /** The page the pager starts on. Must be set via the setStartPage(int page) method.
     * Any value other than 0 or 1 results in page 0.
     */
    private static int startPage = 0;

    //Lets you change the current calculator page
    private ViewPager pager;
    //Listener added to the pager
    private ViewPager.OnPageChangeListener pageListener;

    /** Sets the page the pager starts on.
     *
     * @param page An int representing the start page. Defaults to 0 if
     *             any other value but 0 or 1 is set.
     */
    public static void setStartPage(int page) {
        // The value is clamped to the two pages that getCount reports, so 5 becomes 0. Because the
        // field is static, the value applies to every instance whose view is created afterwards.
        startPage = (page < 0 || page > 1 ? 0 : page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_fragment, container, false);
        //Gets a reference to the ViewPager.
        pager = view.findViewById(R.id.pager);
        //Assigns the ViewPager to the PageAdapter class.
        pager.setAdapter(new PageAdapter(getChildFragmentManager()));
        // startPage is read only here, so calling setStartPage after the view exists does not move
        // this pager.
        pager.setCurrentItem(startPage);

        //Sets a depth page transformer.
        pager.setPageTransformer(true, new TransitionPageTransformer(TransitionPageTransformer.TransformType.DEPTH));

        //Sets the listener for ViewPager
        pager.addOnPageChangeListener(pageListener);
        return view;
    }


    /** Defines a listener for the pager to enable external views to define
     *  and update the listener.
     * @param listener The listener added to the pager when its view is created.
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The field is handed to the pager only in onCreateView. Call this before the view is
        // created; a later call does not reach an existing pager.
        this.pageListener = listener;
    }

    /** Lets other classes take control over setting which calculator page is currently visible.
     *
     * @param idx An integer representing the page to select.
     */
    public void selectPage(int idx) {
        // pager is null until onCreateView has run, so this must not be called earlier.
        pager.setCurrentItem(idx);
    }


    /** Supplies the two calculator fragments to the calculator's ViewPager.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        /**
         * Creates a new instance of PageAdapter
         * @param fragmentManager Used for creating and managing the page fragments.
         */
        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // This must stay in step with the cases in getItem and the 0..1 range enforced by
            // setStartPage.
            return 2;
        }

        @Override
        public Fragment getItem(int index) {
            //Return the calculator fragment for the given index.
            switch(index) {
                case 0:
                    return new CalculatorFragment2();
                case 1:
                    return new CalculatorFragment();
                default:
                    // This is not reached while getCount returns 2.
                    return null;
            }
        }
    }
}
