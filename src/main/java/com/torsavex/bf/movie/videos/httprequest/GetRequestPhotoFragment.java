/*
 * Adds only a type: its listener interface extends the parent's with no new method, so requests
 * and callbacks behave exactly as in GetRequestFragment.
 */
package com.torsavex.bf.movie.videos.httprequest;

/**
 * The photo grid's request: the same GET as GetRequestFragment, answered through its own interface.
 */
public class GetRequestPhotoFragment extends GetRequestFragment {

    public interface HttpGetResponsable extends GetRequestFragment.HttpGetResponsable {
    }

    public GetRequestPhotoFragment(HttpGetResponsable httpGetResponsable) {
        super(httpGetResponsable);
    }
}
