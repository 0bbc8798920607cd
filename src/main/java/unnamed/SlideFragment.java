/*
 * Shows one slide of the current content: its title, a plain or HTML description and an optional
 * header image inside a scroll view, and wires the activity's top and bottom bars to taps and
 * scrolls on it. onCreate loads fonts and an image loader; onCreateView reads the slide at the
 * position argument from the shared app state, fills the views and installs listeners. Those
 * listeners get this fragment and read its package-private fields when events arrive. The bars are
 * looked up in the hosting activity, so its layout must already contain them, and any exception
 * while building the view is swallowed, returning a partly filled view.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.custom.MyCustomListView;
import com.quaralin.custom.TapAwareRelativeLayout;
import com.quaralin.vo.SlidesVO;

import java.util.ArrayList;

public final class SlideFragment extends Fragment {

	/**
	 * ImageZoomClickListener2 also stores and reads this view's path when opening the zoom screen.
	 */
	ImageThumbLayout imageView;
	Typeface lightFont;
	Typeface regularFont;
	Typeface condensedBoldFont;
	private ImageLoadManager imageLoader;
	private RelativeLayout topBarSection;
	/**
	 * These bars belong to the activity; BarToggleClickListener and ScrollVisibilityListener2
	 * switch their visibility.
	 */
	RelativeLayout topBar;
	LinearLayout bottomBar;
	/**
	 * ScrollVisibilityListener2 treats this view being on screen as reaching the end of the
	 * description.
	 */
	ImageView endPointView;
	private TapAwareRelativeLayout tapLayout;
	private MyCustomListView scrollView;
	public SlidesVO currentSlide;
	public TextView titleView;
	ArrayList<SlidesVO> slides = new ArrayList<SlidesVO>();;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoadManager(getActivity());
		// A missing font asset throws here, outside any catch.
		lightFont = Typeface.createFromAsset(getActivity().getAssets(),
				"roboto_light.ttf");
		regularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"roboto_regular.ttf");
		condensedBoldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"robotocondensedbold.ttf");

		for (int i = 0; i < 5; i++) {
			SlidesVO vo = new SlidesVO();
			vo.setSlideText("SlideText" + i);
			vo.setSlideTitle("SlideTitle" + i);
			slides.add(vo);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.slidescreen, container, false);

		try {
			
			// A missing arguments Bundle or a position outside the app state's slide list throws
			// into the catch below and skips the rest of the setup.
			int current_position = getArguments().getInt("position");
			int height = getActivity().getWindowManager().getDefaultDisplay()
					.getHeight();
			int width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth();
			int width2 = width;
			// Gives a 16:9 image height at full display width: 1080 pixels wide gives 9 * 1080 /
			// 16 = 607 after integer division.
			int calc = (9 * width2) / 16;

			currentSlide = AppState.getInstance().currentDataVO.get_slideList()
					.get(current_position);

			titleView = (TextView) rootView.findViewById(R.id.title);
			TextView descriptionView = (TextView) rootView
					.findViewById(R.id.description);
			WebView description_webview = (WebView) rootView
					.findViewById(R.id.descriptionWebview);
			endPointView = (ImageView) rootView
					.findViewById(R.id.descriptionEndPoint);
			tapLayout = (TapAwareRelativeLayout) rootView
					.findViewById(R.id.tapAwareRelativeLayout);
			RelativeLayout imageLayout = (RelativeLayout) rootView
					.findViewById(R.id.imageContainer);
			imageView = (ImageThumbLayout) rootView.findViewById(R.id.image);
			scrollView = (MyCustomListView) rootView
					.findViewById(R.id.scrollView);
			topBarSection = (RelativeLayout) getActivity().findViewById(
					R.id.topBarSection);
			topBar = (RelativeLayout) getActivity().findViewById(R.id.topBar);
			bottomBar = (LinearLayout) getActivity().findViewById(
					R.id.bottomBarButtonContainer);

			titleView.setTypeface(condensedBoldFont);
			descriptionView.setTypeface(lightFont);

			imageView.setPath(AppConstants.externalStorageDir
					+ "/ContentLocker/Images/" + currentSlide.getId() + ".png");
			
			// Top padding and all three bar heights are 8% of display height, truncated: a
			// 1920-pixel display gives 153.
			int defaultPadding = (int) (height * 0.08);
			titleView.setPadding(0, defaultPadding, 0, 0);

			String slideTitle = currentSlide.getSlideTitle();
			// A null title throws here, and the catch skips the rest of the setup.
			if (!slideTitle.equals("")) {
				String title = AppUtils.decodeUnicodeEscapes(slideTitle);
				titleView.setText(title);
			}

			String slideText = currentSlide.getSlideText();
			// Null, "NA", "null" and empty all count as no text and hide the plain description.
			if (slideText != null && !slideText.equalsIgnoreCase("NA")
					&& !slideText.equals("")
					&& !slideText.equalsIgnoreCase("null")) {

				descriptionView.setText(AppUtils.decodeUnicodeEscapes(slideText));
			} else {
				descriptionView.setVisibility(View.GONE);
			}
			// show the HTML description of the slide when there is one
			if (null != currentSlide.getSlide_html()
					&& !currentSlide.getSlide_html().equals("null")
					&& !currentSlide.getSlide_html().equals("")
					&& !currentSlide.getSlide_html().equalsIgnoreCase("NA")) {
				// HTML takes precedence: the plain description is hidden even if it had text, and
				// the tap-aware layout is shown.
				descriptionView.setVisibility(View.GONE);
				tapLayout.setVisibility(View.VISIBLE);

				String finalText = currentSlide.getSlide_html();
				String font_style_start = "<html><body><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/roboto_font_for_webview.css\" />";
				String font_style_end = "</body></html>";
				String head_Style = "<head><style>@font-face {font-family: 'verdana';"
						+ "src: url('file:///"
						+ getActivity().getFilesDir().getAbsolutePath()
						+ "/roboto_light.ttf"
						+ "');}"
						+ "body {font-family: 'verdana';}</style></head>";

				// Wraps the slide HTML in a page that links the bundled font stylesheet, and turns
				// every em tag, opening and closing, into b.
				String description_html_str = (font_style_start
						+ finalText + font_style_end).replaceAll("<em>", "<b>")
						.replaceAll("</em>", "</b>");
				description_webview.getSettings().setJavaScriptEnabled(true);
				description_webview.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				description_webview.getSettings().setUseWideViewPort(false);
				description_webview.getSettings().setSupportZoom(false);
				description_webview.loadDataWithBaseURL("http://nada",
						description_html_str, "text/html", "utf-8", "");
			}

			// Any image URL other than "NA" or empty sizes the container to full width by the 16:9
			// height and loads the image under the name cid_slideId, the same name
			// ImageZoomClickListener2 looks for; otherwise the container is removed from layout.
			if (!currentSlide.getSlideImageUrl().equalsIgnoreCase("NA")
					&& !currentSlide.getSlideImageUrl().equalsIgnoreCase("")) {
				imageLayout.getLayoutParams().height = calc;
				imageLayout.getLayoutParams().width = width;

				String imageName = AppState.getInstance().currentDataVO
						.getCid()
						+ "_"
						+ currentSlide.getId();
				imageLoader
						.load(imageView, imageName,
								currentSlide.getSlideImageUrl(), 0, 0, 292,
								false, R.drawable.noimage, false, false,
								"/ListImages");
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			} else {
				imageLayout.setVisibility(View.GONE);
			}

			// The listeners read this fragment's fields at event time, so they see the views
			// assigned above.
			ScrollOverlayListener listener = new ScrollOverlayListener(this,
					getActivity());
			scrollView.setOnTouchListener(listener);

			tapLayout
					.setOnClickListener(new BarToggleClickListener(this));
			scrollView
					.setScrollListener(new ScrollVisibilityListener2(this));
			imageLayout
					.setOnClickListener(new ImageZoomClickListener2(this));
			// The bar heights use the same value as the title's top padding.
			topBar.getLayoutParams().height = defaultPadding;
			topBarSection.getLayoutParams().height = defaultPadding;
			bottomBar.getLayoutParams().height = defaultPadding;

		} catch (Exception e) {
		}
		return rootView;
	}

	/**
	 * titleView is used as a sign that onCreateView got far enough to look up the views before
	 * scrolling back to the top.
	 */
	public final void scrollToTop() {
		if (titleView != null) {
			scrollView.scrollTo(0, 0);
		}
	}

}
