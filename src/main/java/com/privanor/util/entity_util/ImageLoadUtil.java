package com.privanor.util.entity_util;

import android.widget.ImageView;

import com.privanor.view.CircleTransformation;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads network pictures with Picasso.
 */
public class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    /**
     * Loads url into the view. type 1: a user portrait, cut to a circle, with the default
     * portrait while loading or on failure; type 2: a record picture, with the record placeholder;
     * any other type: the plain picture.
     */
    public static void picassoLoad(ImageView view, String url, int type) {
        if (view == null) {
            return;
        }
        String path = url == null || url.trim().length() == 0 ? null : url.trim();
        RequestCreator request = Picasso.with(view.getContext()).load(path);
        switch (type) {
            case 1:
                request.placeholder(R.drawable.mine_ico_portrait)
                        .error(R.drawable.mine_ico_portrait)
                        .transform(new CircleTransformation());
                break;
            case 2:
                request.placeholder(R.drawable.ic_patient)
                        .error(R.drawable.ic_patient);
                break;
            default:
                break;
        }
        request.into(view);
    }
}
