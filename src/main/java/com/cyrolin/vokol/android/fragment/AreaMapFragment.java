/*
 * Shows the application's stored locations as custom-icon markers on a Google map, and turns a tap
 * on a marker's info window into a location options dialog. onCreate takes the location list from
 * the application object. onViewCreated then waits for the map, adds one marker per location that
 * has coordinates, records each marker id against its location in markerMap, and fits the camera
 * to all markers after the next layout. Marker icons are built on demand: a shared base image is
 * tinted with the theme accent color, a white category glyph is laid over it, and the result is
 * cached in a per-icon field. onInfoWindowClick reads markerMap, and the dialog it opens is kept
 * so onPause can close it.
 */
package com.cyrolin.vokol.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolLocation;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.support.LocationCategory;
import com.cyrolin.vokol.android.util.LocationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaMapFragment extends MapFragment implements GoogleMap.OnInfoWindowClickListener {
    /**
     * Read once in onCreate from the application object; when it is null, onViewCreated skips all
     * map setup, so no markers are drawn.
     */
    private List<VokolLocation> locations;

    /**
     * Marker icons built lazily, one per distinct glyph; getMarkerIcon fills each field on first
     * use and reuses it afterwards, and several categories share one field, such as every cuisine
     * category sharing iconRestaurant.
     */
    private BitmapDescriptor iconADA;
    private BitmapDescriptor iconADADropoff;
    private BitmapDescriptor iconAir1;
    private BitmapDescriptor iconASL;
    private BitmapDescriptor iconBathroom;
    private BitmapDescriptor iconBeer;
    private BitmapDescriptor iconCoffee;
    private BitmapDescriptor iconCompassion;
    private BitmapDescriptor iconConcessions;
    private BitmapDescriptor iconDonors;
    private BitmapDescriptor iconFirstAid;
    private BitmapDescriptor iconGarage;
    private BitmapDescriptor iconInformationBooth;
    private BitmapDescriptor iconKLove;
    private BitmapDescriptor iconLodging;
    private BitmapDescriptor iconMedia;
    private BitmapDescriptor iconMerch;
    private BitmapDescriptor iconPartners;
    private BitmapDescriptor iconPOI;
    private BitmapDescriptor iconPrayer;
    private BitmapDescriptor iconRestaurant;
    private BitmapDescriptor iconStage;
    private BitmapDescriptor iconTent;
    private BitmapDescriptor iconTram;
    private BitmapDescriptor iconVolunteerCheckIn;

    /**
     * Maps the map library's marker id to the location the marker was created from. It is filled
     * as markers are added and read by onInfoWindowClick, and it is created with the first marker,
     * so it stays null until a location with coordinates has been placed.
     */
    private Map<String, VokolLocation> markerMap;


    /**
     * Dialog returned by the last info window click, held so onPause can dismiss it.
     */
    private AlertDialog pickerDialog;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // The application context is cast to Vokol, so a different application class would make
        // this line throw ClassCastException.
        Vokol vokol = (Vokol) getActivity().getApplicationContext();
        locations = vokol.getmListLocations();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open options dialog when the fragment pauses, and clears the reference so the
        // next click stores a fresh dialog.
        if ( pickerDialog != null && pickerDialog.isShowing() ) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

	/**
	 * Returns the cached descriptor for a category, building it on first request from
	 * map_marker_base plus the category's glyph. Categories without a glyph of their own fall back
	 * to a shared one: Beer, Brewery, Distillery and Drinks use the beer glyph; Cafe and Coffee
	 * use the coffee glyph; Restaurant and all the cuisine categories use the food glyph; anything
	 * not listed uses the POI glyph. The argument must be non-null, since switching on a null enum
	 * throws NullPointerException.
	 */
	private BitmapDescriptor getMarkerIcon(LocationCategory category) {
        BitmapDescriptor retVal = null;

		switch(category) {
			case ADA:
                if ( iconADA == null ) {
                    // Building the bitmap is the costly step, so it runs once per field; later
                    // calls for any category mapped to this field get the same descriptor.
                    iconADA = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_ada));
                }
                retVal = iconADA;
                break;
			case ADADropoff:
                if ( iconADADropoff == null ) {
                    iconADADropoff = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_ada_drop_off));
                }
				retVal = iconADADropoff;
                break;
			case Air1:
                if ( iconAir1 == null ) {
                    iconAir1 = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_air1));
                }
				retVal = iconAir1;
                break;
			case American:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
                break;
			case ASL:
                if ( iconASL == null ) {
                    iconASL = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_asl));
                }
				retVal = iconASL;
                break;
			case Bathroom:
                if ( iconBathroom == null ) {
                    iconBathroom = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_bathroom));
                }
				retVal = iconBathroom;
            break;
			case Beer:
                if ( iconBeer == null ) {
                    iconBeer = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_beer));
                }
				retVal = iconBeer;
            break;
			// Shares iconBeer with Beer, Distillery and Drinks, so whichever of these categories
			// is seen first builds the icon.
			case Brewery:
                if ( iconBeer == null ) {
                    iconBeer = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_beer));
                }
				retVal = iconBeer;
            break;
			case Cafe:
                if ( iconCoffee == null ) {
                    iconCoffee = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_coffee));
                }
				retVal = iconCoffee;
            break;
			case Chinese:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Coffee:
                if ( iconCoffee == null ) {
                    iconCoffee = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_coffee));
                }
				retVal = iconCoffee;
            break;
			case Compassion:
                if ( iconCompassion == null ) {
                    iconCompassion = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_compassion));
                }
				retVal = iconCompassion;
            break;
			case Concessions:
                if ( iconConcessions == null ) {
                    iconConcessions = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_concessions));
                }
				retVal = iconConcessions;
            break;
			case Distillery:
                if ( iconBeer == null ) {
                    iconBeer = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_beer));
                }
				retVal = iconBeer;
            break;
			case Donors:
                if ( iconDonors == null ) {
                    iconDonors = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_donors));
                }
				retVal = iconDonors;
            break;
			case Drinks:
                if ( iconBeer == null ) {
                    iconBeer = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_beer));
                }
				retVal = iconBeer;
            break;
			case FirstAid:
                if ( iconFirstAid == null ) {
                    iconFirstAid = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_first_aid));
                }
				retVal = iconFirstAid;
            break;
			case French:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Garage:
                if ( iconGarage == null ) {
                    iconGarage = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_garage));
                }
				retVal = iconGarage;
            break;
			case Indian:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case InformationBooth:
                if ( iconInformationBooth == null ) {
                    iconInformationBooth = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_information_booth));
                }
				retVal = iconInformationBooth;
            break;
			case Italian:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Japanese:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case KLove:
                if ( iconKLove == null ) {
                    iconKLove = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_klove));
                }
				retVal = iconKLove;
            break;
			case Media:
                if ( iconMedia == null ) {
                    iconMedia = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_media));
                }
				retVal = iconMedia;
            break;
			case Mediterranean:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Merch:
                if ( iconMerch == null ) {
                    iconMerch = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_merch));
                }
				retVal = iconMerch;
            break;
			case Mexican:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case POI:
                if ( iconPOI == null ) {
                    iconPOI = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_poi));
                }
				retVal = iconPOI;
            break;
			case Partners:
                if ( iconPartners == null ) {
                    iconPartners = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_partners));
                }
				retVal = iconPartners;
            break;
			case Prayer:
                if ( iconPrayer == null ) {
                    iconPrayer = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_prayer));
                }
				retVal = iconPrayer;
            break;
			case Restaurant:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case SandwichAndBakery:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Seafood:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Spanish:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Stage:
                if ( iconStage == null ) {
                    iconStage = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_stage));
                }
				retVal = iconStage;
            break;
			case Steakhouse:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Tent:
                if ( iconTent == null ) {
                    iconTent = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_tent));
                }
				retVal = iconTent;
            break;
			case Thai:
                if ( iconRestaurant == null ) {
                    iconRestaurant = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_food));
                }
				retVal = iconRestaurant;
            break;
			case Tram:
                if ( iconTram == null ) {
                    iconTram = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_tram));
                }
				retVal = iconTram;
            break;
			case VolunteerCheckIn:
                if ( iconVolunteerCheckIn == null ) {
                    iconVolunteerCheckIn = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_volunteer_check_in));
                }
				retVal = iconVolunteerCheckIn;
            break;
            // Any category not matched above gets the POI icon, and it shares the field with the
            // explicit POI case.
            default:
                if ( iconPOI == null ) {
                    iconPOI = BitmapDescriptorFactory.fromBitmap(recolorResource(R.drawable.map_marker_base, R.drawable.map_marker_poi));
                }
                retVal = iconPOI;
            break;
		}

        return retVal;
    }
	
	/**
	 * Builds a marker bitmap: the base image is tinted with the theme's accent color, the overlay
	 * glyph is tinted white, and bitmapOverlay stacks the glyph on the base. Both drawables must
	 * be BitmapDrawable instances; any exception, including a failed cast, is printed and null is
	 * returned.
	 */
	private Bitmap recolorResource(int base, int overlay) {
		Bitmap retVal = null;

		Drawable d1 = getActivity().getResources().getDrawable(base);
		Drawable d2 = getActivity().getResources().getDrawable(overlay);

        try {
            Bitmap bmp1 = ((BitmapDrawable)d1).getBitmap();
            // Canvas needs a mutable bitmap, so drawing happens on an ARGB_8888 copy rather than
            // on the resource's own bitmap.
            bmp1 = bmp1.copy(Bitmap.Config.ARGB_8888, true);
            Paint p1 = new Paint();
            // The SRC_IN filter swaps each source pixel's color for the accent color and keeps its
            // alpha. Drawing the copy onto itself therefore paints the accent over the shape,
            // while transparent areas stay transparent.
            ColorFilter filter = new PorterDuffColorFilter(VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.accent), PorterDuff.Mode.SRC_IN);
            p1.setColorFilter(filter);
            Canvas canvas1 = new Canvas(bmp1);
            canvas1.drawBitmap(bmp1, 0, 0, p1);

            Bitmap bmp2 = ((BitmapDrawable)d2).getBitmap();
            bmp2 = bmp2.copy(Bitmap.Config.ARGB_8888, true);
            int color2 = getActivity().getResources().getColor(R.color.white_plain);
            Paint p2 = new Paint();
            // The glyph gets the same tinting in white, so it stands out against the
            // accent-colored base.
            ColorFilter filter2 = new PorterDuffColorFilter(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white_plain), PorterDuff.Mode.SRC_IN);
            p2.setColorFilter(filter2);
            Canvas canvas2 = new Canvas(bmp2);
            canvas2.drawBitmap(bmp2, 0, 0, p2);

            // bmp1 is the base and bmp2 the glyph; the order decides which one is drawn on top.
            retVal = bitmapOverlay(bmp1, bmp2);
        }
		catch(Exception ex) {
			ex.printStackTrace();
		}

		return retVal;
	}
	
	/**
	 * Returns a new bitmap the size of bmp1, with bmp1 drawn at the origin and bmp2 drawn over it,
	 * shifted up and to the left. Any part of bmp2 outside bmp1's bounds is clipped.
	 */
	private Bitmap bitmapOverlay(Bitmap bmp1, Bitmap bmp2) 
	{
	    int width = bmp1.getWidth();
	    int height = bmp1.getHeight();
	    
	    // The integer division happens before the float conversion. A width of 96 gives 96*1/6 =
	    // 16, so left is -16; a height of 120 gives 120*1/5 = 24, so top is -24. The glyph
	    // therefore shifts 16 px left and 24 px up.
	    float left = 0-((width)*1/6);
	    float top = 0-((height)*1/5);

	    // The result takes bmp1's config, which is ARGB_8888 for bitmaps coming from
	    // recolorResource.
	    Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    // An identity matrix draws bmp1 unscaled at the origin, filling the whole new bitmap.
	    canvas.drawBitmap(bmp1, new Matrix(), null);
	    canvas.drawBitmap(bmp2, left, top, null);
	    return bmOverlay;
	}

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // With no location list there is nothing to plot, so even the map callback is not
        // registered.
        if ( locations == null ) {
            return;
        }

        this.getMapAsync( new OnMapReadyCallback() {
            @Override
            public void onMapReady( GoogleMap googleMap ) {
                if ( googleMap == null ) {
                    return;
                }

                // Padding is applied only on KitKat and newer; older versions keep the map
                // unpadded.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                    int h = 25; // Top (max) height
                    int padding = 48; // Bottom (max) height
                    // Convert the dps to pixels, based on density scale
                    float density = getResources().getDisplayMetrics().density;
                    // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, 25
                    // dp gives 50.5, so the top is 50 px; 48 dp gives 96.5, so the bottom is 96
                    // px.
                    int px = (int) (h * density + 0.5f);
                    int pxB = (int) (padding * density + 0.5f);
                    // Set the map padding.
                    googleMap.setPadding(0,px,0,pxB);
                }

                // The my-location layer is turned on if either location permission is granted;
                // without either, the map still loads without that layer.
                if ( ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED
                 ||  ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }

                // Info window clicks go to this fragment's onInfoWindowClick, and the custom
                // adapter supplies the popup contents.
                googleMap.setOnInfoWindowClickListener(AreaMapFragment.this);
                googleMap.setInfoWindowAdapter( new CustomInfoWindowAdapter() );

                LatLngBounds.Builder builder = LatLngBounds.builder();
                boolean hasLocations = false;
                // Locations that are null or lack a latitude or longitude are skipped, so they get
                // no marker and do not widen the camera bounds.
                for ( VokolLocation loc : locations ) {
                    if ( loc == null
                            || loc.getLat() == null
                            || loc.getLon() == null ) {
                        continue;
                    }

                    LatLng position = new LatLng( loc.getLat(), loc.getLon() );

                    // An anchor of 0.34 across and 1.0 down places the icon's bottom edge, about a
                    // third from its left, on the location; the info window opens from 0.34 across
                    // and 0.1 down. The name and address become the title and snippet that the
                    // adapter shows.
                    Marker marker = googleMap.addMarker(
                            new MarkerOptions()
                                    .icon( getMarkerIcon( LocationCategory.fromString( loc.getCategory() ) ) )
                                    .anchor( .34f, 1.0f )
                                    .position( position )
                                    .infoWindowAnchor( .34f, .1f)
                                    .title( loc.getName() )
                                    .snippet( loc.getAddress() )
                    );

                    if ( markerMap == null ) {
                        markerMap = new HashMap<>();
                    }

                    // The marker id is the key because onInfoWindowClick receives only the Marker.
                    String markId = marker.getId();
                    markerMap.put(markId, loc);

                    // Each placed position widens the bounds that the camera later fits.
                    builder.include( position );
                    hasLocations = true;
                }

                // Bounds are built only when a marker exists, since LatLngBounds.Builder.build
                // throws IllegalStateException when it has no points.
                if ( hasLocations ) {
                    final LatLngBounds bounds = builder.build();
                    final View mapView = getView();
                    // newLatLngBounds needs the map view's size, so the camera move waits for the
                    // next global layout, with 200 px of padding around the bounds. The listener
                    // removes itself so the fit happens only once. If the observer is not alive,
                    // no listener is added and the camera stays where it is.
                    if ( mapView.getViewTreeObserver().isAlive() ) {
                        mapView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this );
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                            }
                        });
                    }

                }
            }
        });

    }

    /**
     * Looks up the clicked marker's location and opens the options dialog for it, storing the
     * dialog so onPause can dismiss it. A marker with no entry shows the error toast instead, and
     * a null marker or id returns without doing anything.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if ( marker == null || marker.getId() == null ) {
            return;
        }

        VokolLocation loc = markerMap.get( marker.getId() );
        if ( loc != null ) {
            pickerDialog = LocationUtils.launchLocationOptions( loc, getActivity() );
        } else {
            LocationUtils.showLocationErrorToast( getActivity() );
        }

    }

    /**
     * Fills the map's default info window frame with a title and snippet layout. Returning null
     * from getInfoWindow makes the map keep its default frame and ask getInfoContents for the
     * inside. One view is inflated in the constructor and reused for every marker.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View mContents;

        @SuppressLint("InflateParams")
        CustomInfoWindowAdapter() {
            // Inflated without a parent, since the map draws the returned view itself.
            mContents = getActivity().getLayoutInflater().inflate(R.layout.area_map_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, mContents);
            return mContents;
        }

        /**
         * Both fields are always written, using an empty string for null or blank text, so no text
         * from a previously shown marker stays in the reused view.
         */
        private void render(Marker marker, View view) {
            TextView labelUI;

            labelUI = (TextView) view.findViewById( R.id.title );
            if ( marker.getTitle() != null && ! marker.getTitle().trim().isEmpty() ) {
                labelUI.setText( marker.getTitle() );
            } else {
                labelUI.setText( "" );
            }

            String label = marker.getSnippet();
            labelUI = (TextView) view.findViewById( R.id.snippet );
            if ( label != null && ! label.trim().isEmpty() ) {
                labelUI.setText( label );
            } else {
                labelUI.setText( "" );
            }
        }
    }


}
