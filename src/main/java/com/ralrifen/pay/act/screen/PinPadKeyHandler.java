/*
 * Keypad callback bound to one PinEntryPage: delete and key presses go straight to the page's slot
 * methods, and confirm turns the six slot tags into a PIN string and moves on to the signature
 * panel.
 */
package com.ralrifen.pay.act.screen;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.widget.PinPadView;

class PinPadKeyHandler
    implements PinPadView.PinPadCallback
{
    final PinEntryPage owner;

    PinPadKeyHandler(PinEntryPage pinentrypage)
    {
        owner = pinentrypage;
    }

    @Override
    public void onDelete()
    {
        owner.buildLayout();
    }

    @Override
    public void onKeyPressed(View view, String text, int flags)
    {
        // String.valueOf turns the view id and tag into text; a null tag becomes "null".
        owner.appendDigit(new StringBuilder(String.valueOf(view.getId())).toString(), new StringBuilder(String.valueOf(view.getTag())).toString());
    }

    @Override
    public void onConfirm()
    {
        // Proceeds only with all six slots filled or none filled; any other count shows a short
        // toast and stays on this page.
        if(owner.length == 6 || owner.length == 0)
        {
            String pin ="";
            for(int index = 0; index < 6; index++)
            {
                TextView pinByte = (TextView)owner.mPasswordViews.get(index);
                // Joins the six slot tags with '&' between them and none after the last, e.g. tags
                // 1 to 6 give 1&2&3&4&5&6.
                pin =new StringBuilder(String.valueOf(pin)).append((String) pinByte.getTag()).append(5 != index ? "&" : "").toString();
            }

            // The PIN goes into the shared order model, which is handed to the new SignaturePage;
            // mcontext must be a BaseActViewActivity for the cast that follows.
            owner.payInfo.setCardPassword(pin);
            SignaturePage signPage = new SignaturePage(owner.mcontext);
            signPage.setPayInfo(owner.payInfo);
            ((BaseActViewActivity)owner.mcontext).showPanel(signPage);

        } else
        {
            Toast.makeText(owner.mcontext, "请输入不足6位!", Toast.LENGTH_SHORT).show();
        }
    }
}
