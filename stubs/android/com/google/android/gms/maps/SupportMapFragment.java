package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Google Maps SDK's map fragment: an empty view and the GoogleMap stand-in, which
 * is handed to the callback on the main thread.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        mMap = new GoogleMap(view);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back on the next main-loop turn, without the SDK's wait for the map to load.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }
}
