/*
 * Fetches the image URLs of one campaign on a background thread and shows them in a Gallery, or
 * shows a dialog that closes the screen when none come back. onCreate reads campaignId from the
 * intent extras and starts GetImagesTask. Its onPostExecute hands a non-empty result to
 * GalleryImageAdapter, whose getView loads each URL into a recycled row through the shared image
 * loader, using the options built in onCreate.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

import java.util.List;

public class YallaImageGallery extends Activity {

	Gallery gallery;
	private String campaignId, dealType;
	DisplayImageOptions options;
	private List<String> imagesList;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_gallery_layout);
		// The app's image loader is initialised here, before GetImagesTask can set an adapter that
		// requests images.
		com.selraria.SelraRia.imageloader.ImageLoader.init(this);

		// An empty URI shows ic_launcher, images are cached on disc, and they are decoded with
		// IN_SAMPLE_INT scaling.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();

		gallery = (Gallery) findViewById(R.id.gallery);

		// The extras must be present and campaignId must be a String, or the call or cast throws.
		campaignId = (String) getIntent().getExtras().get("campaignId");
		dealType = (String) getIntent().getExtras().get("dealType");


		new GetImagesTask().execute();


	}



	private class GetImagesTask extends AsyncTask<Void, Void, List<String>>{


		@Override
		protected List<String> doInBackground(Void... params) {

			int typeId;
			// An orientation value of 1 requests TypeId 1; any other value, such as 0 or 2,
			// requests TypeId 2.
			if(YallaSharedPreferenceUtils.getOrientationValue(YallaImageGallery.this)==1)
				typeId = 1;
			else
				typeId = 2;

			String request = "GetImages?CampaignId="+campaignId+"&TypeId="+typeId+"&AuthenticationKey=YOUR_AUTH_KEY&Version=1";

			imagesList = YallaParsingMethods.getImages(request);


			return imagesList;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);


			// A null result and an empty list both lead to the dialog, which finishes the
			// activity.
			if(result!=null && result.size()>0){
				gallery.setAdapter(new GalleryImageAdapter(result));
			}
			else{

				noImagesDialog(YallaImageGallery.this, "Alert !", "There are no more images available for this offer." ,"Ok");

			}

		}

	}


	public class GalleryImageAdapter extends BaseAdapter {

		ImageLoader imageLoader = ImageLoader.getInstance();
		List<String> imageUrlList;
		View v;

		public GalleryImageAdapter(List<String> result) {
			imageUrlList = result;
		}

		@Override
		public int getCount() {
			return imageUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the URL; the URL is read from imageUrlList
			// in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			v = convertView;
			GalleryViewHolder holder;

			// A null convertView inflates a new row and tags it with its holder; a recycled row
			// takes the holder from its tag and skips findViewById.
			if (convertView == null)
			{
				v = getLayoutInflater().inflate(R.layout.related_images_gallery_item_layout, null, false);
				holder = new GalleryViewHolder();
				holder.galleryImage = (ImageView) v.findViewById(R.id.related_images_gallery_item);
				v.setTag(holder);
			} else
			{
				holder = (GalleryViewHolder) v.getTag();
			}

			imageLoader.displayImage(imageUrlList.get(position), holder.galleryImage, options);

			return v;
		}

	}	

	static class GalleryViewHolder
	{
		ImageView galleryImage;
		TextView relatedImagesGalleryItemText;
	}

	// shows the message and closes the gallery once it is confirmed
	public static void noImagesDialog(final Context ctx,String title, String message, String buttonText){

		// ctx must be an Activity, because the button handler casts it in order to finish it;
		// setCancelable(false) leaves the button as the only way out.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(buttonText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				((Activity) (ctx)).finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
