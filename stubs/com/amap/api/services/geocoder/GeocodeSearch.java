// Stand-in for AMap search's GeocodeSearch (the geocoding host is not reachable here): answers on the main thread from the places in assets/area.json.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike AMap's GeocodeSearch, which asks AMap's web service, this stub never uses the network: it
 * looks up the query's name, then its city, in places read once from assets/area.json, then posts
 * the result to the listener on the main thread: one made-up point with code 1000, or no address
 * with code 1800.
 */
public class GeocodeSearch {

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NOT_FOUND = 1800;

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private static final class Place {
        int id, upId, level;
        String name;
        LatLonPoint point;
    }

    private static List<Place> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        synchronized (GeocodeSearch.class) {
            if (places == null) places = loadPlaces(context);
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        Place place = find(query.getLocationName());
        if (place == null) place = find(query.getCity());
        final int code = place == null ? CODE_NOT_FOUND : CODE_SUCCESS;
        final List<GeocodeAddress> addresses = place == null ? Collections.<GeocodeAddress>emptyList()
                : Collections.singletonList(new GeocodeAddress(place.point));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(addresses), code);
            }
        });
    }

    /**
     * Substring match only: a deeper level wins, then a longer name.
     */
    private static Place find(String text) {
        if (text == null || text.isEmpty()) return null;
        Place best = null;
        for (Place p : places) {
            if (p.name.isEmpty() || !text.contains(p.name)) continue;
            if (best == null || p.level > best.level || (p.level == best.level && p.name.length() > best.name.length())) {
                best = p;
            }
        }
        return best;
    }

    private static List<Place> loadPlaces(Context context) {
        List<Place> list = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("area.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            Map<Integer, Place> byId = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Place p = new Place();
                p.id = o.getInt("ID");
                p.upId = o.optInt("UPID");
                p.level = o.optInt("CLEVEL");
                p.name = o.optString("CNAME");
                list.add(p);
                byId.put(p.id, p);
            }
            for (Place p : list) p.point = pointOf(p, byId);
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    // A fixed coordinate per place: provinces spread over China by a hash of the ID, each lower level near its parent.
    private static LatLonPoint pointOf(Place p, Map<Integer, Place> byId) {
        if (p.point != null) return p.point;
        long h = (p.id * 2654435761L) & 0xffffffffL;
        Place parent = byId.get(p.upId);
        if (parent == null || parent == p) {
            p.point = new LatLonPoint(22 + (h % 2000) / 100.0, 100 + (h / 2000 % 2200) / 100.0);
        } else {
            LatLonPoint base = pointOf(parent, byId);
            double scale = p.level >= 3 ? 0.1 : 1.0;
            p.point = new LatLonPoint(base.getLatitude() + ((h % 201) - 100) / 100.0 * scale,
                    base.getLongitude() + ((h / 201 % 201) - 100) / 100.0 * scale);
        }
        return p.point;
    }
}
