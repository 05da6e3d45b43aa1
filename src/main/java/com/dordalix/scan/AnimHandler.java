/*
 * Runs each animation tick on the handler's looper thread. AnimTask advances ScanAnimator.elapsed
 * and posts message 0xa100, and this handler then toggles the scan line's visibility from that
 * elapsed time and calls ScanAnimator.update to resize the views. All the state it reads and
 * writes is static in ScanAnimator.
 */
package com.dordalix.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class AnimHandler extends Handler{
	AnimHandler(Looper looper) {
        super(looper);
    }
	
	@Override
    public void handleMessage(Message msg)
	{
	    switch(msg.what)
	    {
	    case 0xa100:
	    	
	    	// Done once per animation, because start sets firstFrame back to true.
	    	if (ScanAnimator.firstFrame){
	    		ScanAnimator.topView.setScaleType(ImageView.ScaleType.MATRIX);
	    		ScanAnimator.firstFrame = false;
	    	}
	    	
	    	// The else-if chain applies at most one change per tick: show at showAt, hide at
	    	// hideAt, and at loopAt restart the cycle by clearing elapsed and both flags. With
	    	// start(..., 5000, 30, 0) these thresholds are 450, 4550 and 4980 ms.
	    	if(ScanAnimator.elapsed>=ScanAnimator.showAt && !ScanAnimator.bottomShown){
	    		ScanAnimator.bottomShown =true;
	    		ScanAnimator.bottomView.setVisibility(View.VISIBLE);
	    	}
	    	else if(ScanAnimator.elapsed>=ScanAnimator.hideAt && !ScanAnimator.bottomHidden){
	    		ScanAnimator.bottomHidden =true;
	    		ScanAnimator.bottomView.setVisibility(View.INVISIBLE);
	    	}
	    	else if(ScanAnimator.elapsed>=ScanAnimator.loopAt){
	    		ScanAnimator.elapsed =0;
	    		ScanAnimator.bottomShown =false;	
	    		ScanAnimator.bottomHidden =false;
	    	}
	    	
	        ScanAnimator.update();  
	        break;
	    case 0xa101:
	    	ScanAnimator.bottomView.setVisibility(View.VISIBLE);
	    	break;
	    case 0xa102:
	    	ScanAnimator.bottomView.setVisibility(View.INVISIBLE);
	    	break;
	    }
	}
}
