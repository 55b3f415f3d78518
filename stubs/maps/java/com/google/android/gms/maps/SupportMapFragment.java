/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * A support Fragment whose view draws its GoogleMap plainly: an equirectangular projection of a
 * fixed span around the camera target, markers as dots with their titles, polygons as lines. A tap
 * goes to the map-click listener as the LatLng under it; once my-location is enabled a "My
 * location" button calls its listener.
 */
public class SupportMapFragment extends Fragment {

    /** Degrees of longitude across the view's width; latitude uses the same scale. */
    private static final double SPAN_DEGREES = 120.0;

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    /** Calls back onMapReady on the main thread once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check is made here, unlike the SDK, which throws when getMapAsync is
        // called off the main thread.
        pending.add(callback);
        if (getView() != null) deliverLater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MapView view = new MapView(inflater.getContext(), map);
        map.changed = new Runnable() {
            @Override
            public void run() {
                view.refresh();
            }
        };
        view.refresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!pending.isEmpty()) deliverLater();
    }

    @Override
    public void onDestroyView() {
        map.changed = null;
        super.onDestroyView();
    }

    private void deliverLater() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                while (!pending.isEmpty()) {
                    pending.remove(0).onMapReady(map);
                }
            }
        });
    }

    static final class MapView extends FrameLayout {

        private final GoogleMap map;
        private final Button myLocationButton;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context, final GoogleMap map) {
            super(context);
            this.map = map;
            density = context.getResources().getDisplayMetrics().density;
            setWillNotDraw(false);
            setBackgroundColor(0xFFE6EEF0);
            myLocationButton = new Button(context);
            myLocationButton.setText("My location");
            myLocationButton.setVisibility(GONE);
            myLocationButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map.myLocationButtonClickListener != null) {
                        map.myLocationButtonClickListener.onMyLocationButtonClick();
                    }
                }
            });
            addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        void refresh() {
            myLocationButton.setVisibility(map.isMyLocationEnabled() ? VISIBLE : GONE);
            invalidate();
        }

        /** Pixels per degree. */
        private double scale() {
            return getWidth() > 0 ? getWidth() / SPAN_DEGREES : 1.0;
        }

        private float x(LatLng p) {
            double d = p.longitude - map.getCameraPosition().target.longitude;
            d = ((d + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
            return (float) (getWidth() / 2.0 + d * scale());
        }

        private float y(LatLng p) {
            // Latitude is mapped linearly, so shapes near the poles keep their height, unlike the
            // SDK's Mercator projection, which stretches them.
            return (float) (getHeight() / 2.0 - (p.latitude - map.getCameraPosition().target.latitude) * scale());
        }

        /** The LatLng drawn at view point (x, y). */
        LatLng toLatLng(float x, float y) {
            LatLng target = map.getCameraPosition().target;
            return new LatLng(target.latitude - (y - getHeight() / 2.0) / scale(),
                    target.longitude + (x - getWidth() / 2.0) / scale());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            for (Polygon polygon : map.getPolygons()) {
                List<LatLng> points = polygon.getPoints();
                paint.setColor(polygon.getStrokeColor());
                paint.setStrokeWidth(polygon.getStrokeWidth());
                // A polygon closes on its first point; two points make a single line.
                int edges = points.size() > 2 ? points.size() : points.size() - 1;
                for (int i = 0; i < edges; i++) {
                    LatLng a = points.get(i);
                    LatLng b = points.get((i + 1) % points.size());
                    canvas.drawLine(x(a), y(a), x(b), y(b), paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Marker marker : map.getMarkers()) {
                float mx = x(marker.getPosition());
                float my = y(marker.getPosition());
                paint.setColor(Color.RED);
                // Every marker is the same red dot, and the icon set in MarkerOptions is never
                // drawn, unlike the SDK, which shows that bitmap.
                canvas.drawCircle(mx, my, 5 * density, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), mx, my - 8 * density, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                // Any lift counts as a click, even at the end of a drag, whereas the SDK pans on a
                // drag and reports no click.
                case MotionEvent.ACTION_UP:
                    if (map.mapClickListener != null) {
                        map.mapClickListener.onMapClick(toLatLng(event.getX(), event.getY()));
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
