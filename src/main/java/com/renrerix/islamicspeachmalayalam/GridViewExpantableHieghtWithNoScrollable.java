/*
 * A GridView that, while expanded is true, measures itself tall enough to hold all of its rows
 * instead of scrolling; otherwise it measures like a plain GridView.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class GridViewExpantableHieghtWithNoScrollable extends GridView { 
    boolean expanded = false; 
    public GridViewExpantableHieghtWithNoScrollable(Context context) { 
         super(context); 
    } 


    public GridViewExpantableHieghtWithNoScrollable(Context context, AttributeSet attrs) { 
          super(context, attrs); 
    } 


    public GridViewExpantableHieghtWithNoScrollable(Context context, AttributeSet attrs,         int defStyle) { 
          super(context, attrs, defStyle); 
    } 


    public boolean isExpanded() { 
          return expanded; 
    } 


    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // An AT_MOST spec with a very large size lets the grid measure all of 
        // its children, so every row is shown without scrolling. 


         if (isExpanded()) { 


               // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits a MeasureSpec
               // keeps beside its two mode bits.
               int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, 
                           MeasureSpec.AT_MOST); 
               super.onMeasure(widthMeasureSpec, expandSpec); 


              // Storing the measured height in the layout params makes the parent lay the grid out
              // at that full height.
              ViewGroup.LayoutParams params = getLayoutParams(); 
               params.height = getMeasuredHeight(); 
         } else { 
             super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
        } 
    } 


    /**
     * Takes effect at the next measure pass, because nothing here requests a new layout.
     */
    public void setExpanded(boolean expanded) { 
         this.expanded = expanded; 
    } 
}
