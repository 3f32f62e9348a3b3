/*
 * Loads, downloads and frees the graphic assets of one game level, using a lazily created
 * singleton that holds the current level, the list of all levels and a map of level id to server
 * version. loadLevelObjects fetches that version map through ParseLevelVersionsTask when it is not
 * yet known, then prepareLevelObjects compares the version stored in preferences with the
 * server's. The level zip is downloaded through FileDownloadService when it is outdated or
 * missing; otherwise LoadLevelObjectsTask reads it from disk. The protected loadLevelObjects
 * parses the level XML and the layers XML and turns each image into a scaled Bitmap, checking a
 * shared stop flag between steps. releaseLevelObjects recycles those bitmaps and clears the
 * delegate that callers reach through getDelegate.
 */
package com.torrotro.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torrotro.AppConstants;
import com.torrotro.MainActivity;
import com.torrotro.PlayActivity;
import com.torrotro.UIApplication;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelLayer;
import com.torrotro.models.LevelObjects;
import com.torrotro.parsers.LevelLayersParser;
import com.torrotro.parsers.LevelParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LevelObjectsManager {

	/**
	 * Current level assets; releaseLevelObjects recycles every bitmap in it, so callers must not
	 * draw it after a release.
	 */
	private LevelObjects mLevelObjects;
	private Level mLevel;
	private ArrayList<Level> listOfAllLevels = new ArrayList<>();

	private static LevelObjectsManager ourInstance;

	private LoadLevelObjectsTask loadLevelObjectsTask;

	private ParseLevelVersionsTask parseLevelVersionsTask;

	private AsyncResponse delegate = null;

	/**
	 * Level id to server version, filled by the ParseLevelVersionsTask callback; null or empty
	 * means the versions are unknown, and loadLevelObjects then fetches them first.
	 */
	private HashMap<Integer, Integer> mapOfLevelVersions;

	private FileDownloadService.FileDownloader downloader;

	private FileDownloadService.DownloadRequest downloadRequest;

	/**
	 * Polled by loadLevelObjects between parsing steps so a running load can be abandoned; each
	 * new load resets it to false.
	 */
	private boolean stopLoadingLevelObjects = false;

	public long startTime;
	public long endTime;
	/**
	 * File name to raw bytes from the last LevelParser run, kept on the instance so
	 * releaseLevelObjects can clear it.
	 */
	HashMap<String, byte[]> mapOfLevelObjects;

	public FileDownloadService.FileDownloader getDownloader() {
		return downloader;
	}

	public AsyncResponse getDelegate() {
		return delegate;
	}

	public interface AsyncResponse {
		void levelObjectsLoadFinished(LevelObjects levelObjects);
	}

	private LevelObjectsManager() {
	}

	/**
	 * Synchronized lazy creation; after releseLevelManagerObjects nulls the instance, the next
	 * call builds a fresh one with an empty level list and no version map.
	 */
	public static synchronized LevelObjectsManager getInstance() {
		if (ourInstance == null) {
			ourInstance = new LevelObjectsManager();
		}
		return ourInstance;
	}

	public Level getLevel() {
		return mLevel;
	}

	public void setLevel(Level level) {
		mLevel = level;
	}

	public ArrayList<Level> getListOfAllLevels() {
		return listOfAllLevels;
	}

	public void setListOfAllLevels(ArrayList<Level> listOfAllLevels) {
		this.listOfAllLevels = listOfAllLevels;
	}

	public LevelObjects getLevelObjects() {
		return mLevelObjects;
	}

	public void setLevelObjects(LevelObjects levelObjects) {
		mLevelObjects = levelObjects;
	}

	/**
	 * Frees the assets and drops the singleton; any reference a caller already holds still points
	 * at the old object.
	 */
	public void releseLevelManagerObjects() {
		releaseLevelObjects();
		ourInstance = null;
	}

	/**
	 * Releasing first recycles the previous level's bitmaps and clears the delegate, which is then
	 * set again only if the context implements AsyncResponse.
	 */
	public void loadLevelObjects(final Context context, final int levelIndex, final boolean setLevelObjectsToManagerInstance) {
		releaseLevelObjects();
		setStopLoadingLevelObjects(false);
		if (context instanceof AsyncResponse) {
			this.delegate = (AsyncResponse) context;
		}
		if (mapOfLevelVersions != null && mapOfLevelVersions.size() > 0) {
			prepareLevelObjects(context, levelIndex, mapOfLevelVersions, setLevelObjectsToManagerInstance);
		} else {
			// level versions are not known yet, fetch them first
			startDownloadTask(context, levelIndex, setLevelObjectsToManagerInstance);
		}
	}

	/**
	 * With levelIndex 0 the callback only stores the version map and prepares no level, so
	 * loadLevelObjects(context, 0, ...) just fetches versions.
	 */
	private void startDownloadTask(final Context context, final int levelIndex, final boolean setLevelObjectsToManagerInstance) {
		// A previous version task is dropped here without being cancelled.
		if (this.parseLevelVersionsTask != null) {
			parseLevelVersionsTask = null;
		}
		parseLevelVersionsTask = new ParseLevelVersionsTask(context, new ParseLevelVersionsTask.AsyncResponse() {
			@Override
			public void processFinish(HashMap<Integer, Integer> map) {
				mapOfLevelVersions = map;
				if (levelIndex > 0) {
					prepareLevelObjects(context, levelIndex, mapOfLevelVersions, setLevelObjectsToManagerInstance);
				}
			}
		});
		parseLevelVersionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Proveravamo da li postoji fajl za level koji je vec preuzet
	// ako ga ima uporedjujemo njegovu verziju sa onom koja je iskazana na web servisu
	// ako je verzija fajla u web servisu veca od verzije preuzetog fajla
	// vrsimo preuzimanje tog fajla sa web servisa
	public void checkLevelVersions(Context context) {
		// Only levels that were never played and whose content was already downloaded are checked.
		// At most one outdated level is downloaded per call, and the loop returns after the first
		// one found that the version map lists.
		for (int i=0; i<getInstance().getListOfAllLevels().size(); i++) {
			// The "level_content_dl_prefix_" flag checked below is written only by a successful
			// download in downloadZIPAndParseLevelObjects.
			int levelId = getInstance().getListOfAllLevels().get(i).getId();
			if (getInstance().getListOfAllLevels().get(i).getGamesPlayed() == 0 &&
					PreferencesManager.getInstance(context).getBooleanValue("level_content_dl_prefix_"+levelId, false)) {
				// A level the server does not list has no newer version to fetch.
				if (!hasLastVersionOfLevelFile(context, levelId, mapOfLevelVersions)) {
					if (mapOfLevelVersions != null && mapOfLevelVersions.containsKey(levelId)) {
						// The refreshed level is not stored as the current level and does not
						// trigger the final XML download, because both booleans are false.
						downloadZIPAndParseLevelObjects(context, levelId, mapOfLevelVersions.get(levelId), false, false);
						return;
					}
				}
			}
		}
	}

	/**
	 * True only when the map lists the level and the version saved after its last download is at
	 * least the server's; a level never downloaded reads as 0. Example: server 3, saved 2 gives
	 * false; saved 3 gives true.
	 */
	private boolean hasLastVersionOfLevelFile(Context context, int levelIndex, HashMap<Integer, Integer> levelsVersionsMap) {
		boolean versionsEqual = false;
		if (levelsVersionsMap != null && levelsVersionsMap.containsKey(levelIndex)) {
			// get version of the downloaded level from preference
			int current_version = PreferencesManager.getInstance(context).getIntValue("level_"+levelIndex, 0);
			// compare it with level's version from the versions map
			if (levelsVersionsMap.get(levelIndex) <= current_version) {
				// file is last version, don't have to download again
				versionsEqual = true;
			} else {
				// file isn't last version, have to download again
				versionsEqual = false;
			}
		} else {
			versionsEqual = false;
		}

		return versionsEqual;
	}

	/**
	 * An empty or null map ends the activity with an error toast, since no version can be
	 * compared.
	 */
	public void prepareLevelObjects(Context context, int levelIndex, HashMap<Integer, Integer> mapOfLevelVersions, final boolean setLevelObjectsToManagerInstance) {
		if (mapOfLevelVersions == null || mapOfLevelVersions.isEmpty()) {
			Log.e("TAGIC", "prazna mapa levela");
			if(context instanceof Activity) {
				((Activity) context).finish();
				Toast.makeText(context, Language.getWord("errorBody"), Toast.LENGTH_LONG).show();
			}
			return;
		}
		// Only startTime is recorded here; endTime is left to other code.
		startTime = System.currentTimeMillis();
		// A level missing from the map is downloaded as version 0, the version of none saved.
		int serverLevelVersion = mapOfLevelVersions.containsKey(levelIndex) ? mapOfLevelVersions.get(levelIndex) : 0;
		// get level resource path : /files/levelN/levelN
		String resourceName = "level" + levelIndex;
		String filePath = context.getFilesDir().getAbsolutePath() + File.separator + resourceName + File.separator + resourceName;
		File resourceFile = new File(filePath);
		// check if file exist
		if (resourceFile != null && resourceFile.exists()) {
			// if exists check if it is last version
			if (hasLastVersionOfLevelFile(context, levelIndex, mapOfLevelVersions) == false) {
				// download level resource from web service
				downloadZIPAndParseLevelObjects(context, levelIndex, serverLevelVersion, setLevelObjectsToManagerInstance, false);
			} else {
				// file is last version, load level objects
				if (loadLevelObjectsTask != null) {
					// Cancelling the earlier task keeps two loads from filling the manager at the
					// same time.
					loadLevelObjectsTask.cancel(true);
					loadLevelObjectsTask = null;
				}
				loadLevelObjectsTask = new LoadLevelObjectsTask(context, setLevelObjectsToManagerInstance);
				loadLevelObjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resourceName);
			}
		} else {
			// download level resource from web service
			downloadZIPAndParseLevelObjects(context, levelIndex, serverLevelVersion, setLevelObjectsToManagerInstance, false);
		}
	}

	/**
	 * Loads straight from disk without consulting the version map and without releasing the
	 * previous assets, and always passes true so the result becomes the current level.
	 */
	public void loadLevelContent(final Context context, final Level level) {
		if (context instanceof AsyncResponse) {
			this.delegate = (AsyncResponse) context;
		}
		String resourceName = "level" + level.getId();
		if (loadLevelObjectsTask != null) {
			loadLevelObjectsTask.cancel(true);
			loadLevelObjectsTask = null;
		}
		setStopLoadingLevelObjects(false);
		loadLevelObjectsTask = new LoadLevelObjectsTask(context, true);
		loadLevelObjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resourceName);
	}

	public boolean isStopLoadingLevelObjects() {
		return stopLoadingLevelObjects;
	}

	public void setStopLoadingLevelObjects(boolean stopLoadingLevelObjects) {
		this.stopLoadingLevelObjects = stopLoadingLevelObjects;
	}

	/**
	 * The flag is set as well as cancelling, because a task already inside loadLevelObjects only
	 * notices the flag at its next check.
	 */
	public void stopLoadingLevelObjects() {
		setStopLoadingLevelObjects(true);
		if (loadLevelObjectsTask != null) {
			loadLevelObjectsTask.cancel(true);
			loadLevelObjectsTask = null;
		}
	}

	/**
	 * A directory that cannot be created aborts extraction with an unchecked exception rather than
	 * an IOException.
	 */
	private void createDir(File dir) {
		if (dir.exists()) {
			return;
		}
		Log.v("ZIP E", "Creating dir " + dir.getName());
		if (!dir.mkdirs()) {
			throw new RuntimeException("Can not create dir " + dir);
		}
	}

	/**
	 * Writes every entry under dirPathToExport, creating parent folders as needed; the zip stream
	 * is closed in the finally block even when an entry fails.
	 */
	private void extractZipFromFile(String dirPathToExport, InputStream zipStream) throws IOException {
		ZipInputStream zis = new ZipInputStream(zipStream);
		// The trailing separator stops a sibling folder sharing the prefix from matching: with
		// target "/files/level1/", a path in "/files/level10" is refused.
		String targetDirPath = new File(dirPathToExport).getCanonicalPath() + File.separator;
		ZipEntry ze = null;
		try {
			while ((ze = zis.getNextEntry()) != null) {
				File outputFile = new File(dirPathToExport, ze.getName());
				// refuse entries that would be written outside of the target dir
				if (!outputFile.getCanonicalPath().startsWith(targetDirPath)) {
					zis.close();
					throw new IOException("Zip entry outside of target dir: " + ze.getName());
				}
				if (!outputFile.getParentFile().exists()) {
					createDir(outputFile.getParentFile());
				}
				FileOutputStream fout = new FileOutputStream(outputFile);
				final int BUFFER = 1024;
				byte[] buffer = new byte[BUFFER];
				int length = 0;
				try {
					// Copies the entry in 1024-byte chunks until read reports the end of that
					// entry.
					while ((length = zis.read(buffer)) > 0) {
						fout.write(buffer, 0, length);
					}
					zis.closeEntry();
				} finally {
					fout.close();
				}
			}
		} finally {
			zis.close();
		}
	}

	public void downloadZIPAndParseLevelObjects(final Context context, final int levelIndex,
			final int serverLevelVersion, final boolean setLevelObjectsToManagerInstance,
			final boolean isLastToDownload) {
		// The level id is appended as the id query parameter of the level data address.
		String zipFileURL = AppConstants.LEVEL_DATA_URL + AppConstants.IDENTITY_ID + "&id=" + levelIndex;
		final String resourceName = "level" + levelIndex;
		downloadRequest = new FileDownloadService.DownloadRequest(context, zipFileURL, resourceName, false);
		FileDownloadService.OnDownloadStatusListener downloadStatusListener = new FileDownloadService.OnDownloadStatusListener() {
			@Override
			public void onDownloadStarted() {
				if (UIApplication.TEST_MODE_ENABLED) {
					Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onDownloadProgress(int downloadProgress) {
			}

			@Override
			public void onDownloadCompleted(boolean success) {
				if (UIApplication.TEST_MODE_ENABLED) {
					Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();
				}
				// A download that did not succeed is not recorded, so the level is fetched again.
				if (!success) {
					onDownloadFailed();
					return;
				}

				// save level version to prefference
				PreferencesManager.getInstance(context).setIntValue("level_" + levelIndex, serverLevelVersion);
				// also save flag that level zip content is downloaded already
				PreferencesManager.getInstance(context).setBooleanValue("level_content_dl_prefix_" + levelIndex, true);
				PreferencesManager.getInstance(context).setIntValue("last_downloaded_level", levelIndex);

				// On MainActivity each completed download asks it to continue with the next level.
				if (context instanceof MainActivity) {
					((MainActivity) context).downloadOneLevel();
				}
				// if that's the last level to download, start the xml download task
				if (isLastToDownload) {
					if (context instanceof MainActivity) {
						((MainActivity) context).downloadXMLFileAsyncTask();
					}
				}
				// The fresh task replaces the field without cancelling an earlier one.
				loadLevelObjectsTask = new LoadLevelObjectsTask(context, setLevelObjectsToManagerInstance);
				loadLevelObjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resourceName);
			}

			@Override
			public void onDownloadFailed() {
				Toast.makeText(context, Language.getWord("errorLoading"), Toast.LENGTH_SHORT).show();
				if (context instanceof PlayActivity) {
					((Activity) context).finish();
				} else if (context instanceof MainActivity) {
					((MainActivity) context).goToLevelsActivity();
				}
			}

			@Override
			public void onDownloadStopped() {
			}
		};
		// The downloader is kept so callers can reach it through getDownloader.
		downloader = FileDownloadService.FileDownloader.getInstance(downloadRequest, downloadStatusListener);
		downloader.startDownload(context);
	}

	/**
	 * Returns null when stopped or when a file cannot be read, so callers cannot tell a stop from
	 * a missing file by the result.
	 */
	protected LevelObjects loadLevelObjects(final Context context, String levelFolderPath) {
		LevelParser levelParser = new LevelParser();
		ArrayList<LevelLayer> listOfLevelLayers;
		Map<String, Bitmap> mapOfLevelBitmaps;
		TreeMap<String, byte[]> mapOfAllLevelObjects = new TreeMap<>();
		try {
			if (getInstance().isStopLoadingLevelObjects()) {
				return null;
			}
			String resourcePath = context.getFilesDir().getAbsolutePath() + File.separator + levelFolderPath + File.separator + levelFolderPath;
			File levelXMLFile = new File(resourcePath);
			// The level folder is extracted from the zip saved at files/resources/levelN when
			// files/levelN/levelN does not exist yet.
			if (!levelXMLFile.exists()) {
				// unzip bundled resource into the level folder
				extractZipFromFile(new File(context.getFilesDir().getAbsolutePath() + File.separator + levelFolderPath).getAbsolutePath(), new FileInputStream(new File(context.getFilesDir().getAbsolutePath() + File.separator + "resources" + File.separator + levelFolderPath)));
			}
			levelParser.parseXML(context, new FileInputStream(levelXMLFile));
			if (getInstance().isStopLoadingLevelObjects()) {
				return null;
			}
			mapOfLevelObjects = levelParser.getMapOfLevelObjets();
			mapOfAllLevelObjects.putAll(mapOfLevelObjects);
			LevelLayersParser layersParser = new LevelLayersParser();
			byte[] xmlStream = null;
			// The layer description comes from "level.xml" or, failing that, from "levelN.xml" in
			// the same map.
			if (mapOfLevelObjects.containsKey("level.xml")) {
				xmlStream = mapOfLevelObjects.get("level.xml");
			} else {
				xmlStream = mapOfLevelObjects.get(levelFolderPath + ".xml");
			}
			layersParser.parseXML(context, new ByteArrayInputStream(xmlStream));
			listOfLevelLayers = layersParser.getListOfLayers();
			if (getInstance().isStopLoadingLevelObjects()) {
				return null;
			}
			// get bitmap for each image file name
			mapOfLevelBitmaps = new TreeMap<>();
			// The TreeMap visits keys in string order, so "1.png" comes before "2.png" and
			// "level5_1.png" before "level5_2.png"; the background crop, which sets
			// SCALED_BGD_WIDTH, therefore runs before the layers that use it.
			for (Map.Entry<String, byte[]> pair : mapOfAllLevelObjects.entrySet()) {
				String key = pair.getKey();
				byte[] value = pair.getValue();
				if (key.endsWith(".xml")) {
					continue;
				}
				if (getInstance().isStopLoadingLevelObjects()) {
					return null;
				}
				// check if level's object is the one of backgrounds
				if (key.equalsIgnoreCase("1.png") || key.equalsIgnoreCase("1.jpg") || key.equalsIgnoreCase(levelFolderPath + "_1.png") || key.equalsIgnoreCase(levelFolderPath + "_1.jpg")) {
					// crop image to 4:3 aspect ratio, level's frame
					mapOfLevelBitmaps.put(key, cropBitmap(value));
				} else {
					// check which layer this resource belongs to by the name of objects
					String[] splited = key.split("\\_");
					int layerNumber;
					if (splited.length > 1) {
						// The layer number is the text after the underscore up to the dot, or the
						// whole name before the dot: "level5_3.png" and "3.png" both give 3, and
						// layers are numbered from 1.
						layerNumber = Integer.parseInt(splited[1].substring(0, splited[1].indexOf(".")));
					} else {
						layerNumber = Integer.parseInt(splited[0].substring(0, splited[0].indexOf(".")));
					}
					// Layer sizes in the XML are relative to a 2048x1024 frame. Example:
					// SCALED_BGD_WIDTH 1600 and layer width 1024 give 800; HEIGHT 720 and layer
					// height 512 give 360.
					int layerWidth = Math.round(UIApplication.SCALED_BGD_WIDTH * listOfLevelLayers.get(layerNumber-1).getWidth() / 2048f);
					int layerHeight = Math.round(UIApplication.HEIGHT * listOfLevelLayers.get(layerNumber-1).getHeight() / 1024f);
					Bitmap layerBitmap = BitmapFactory.decodeByteArray(value, 0, value.length);
					layerBitmap = Bitmap.createScaledBitmap(layerBitmap, layerWidth, layerHeight, false);
					mapOfLevelBitmaps.put(key, layerBitmap);
				}
			}

		} catch (FileNotFoundException e1) {
			return null;
		} catch (IOException e) {
			return null;
		}
		LevelObjects levelObjects = new LevelObjects(levelFolderPath, listOfLevelLayers, mapOfLevelBitmaps);
		return levelObjects;
	}

	/**
	 * Besides cropping, this sets the shared SCALED_BGD_WIDTH, PLAYABLE_WIDTH and BGD_OFFSET
	 * values that layer scaling and other code read.
	 */
	private Bitmap cropBitmap(byte[] imageBytes) {
		int targetWidth = (int) UIApplication.WIDTH;
		int targetHeight = (int) UIApplication.HEIGHT;
		Bitmap bitmap = ImageHelper.decodeSampledBitmapFromByteArray(imageBytes, targetWidth, targetHeight);
		bitmap = ImageHelper.resize(bitmap, targetWidth, targetHeight);
		UIApplication.SCALED_BGD_WIDTH = bitmap.getWidth();
		// Integer division happens before rounding: HEIGHT 720 gives 720*4/3 = 960.
		UIApplication.PLAYABLE_WIDTH = Math.round(targetHeight * 4 / 3);
		// Centres the 4:3 frame: a scaled width of 1280 and playable 960 give an offset of 160, so
		// the source rectangle spans x 160 to 1120.
		UIApplication.BGD_OFFSET = (UIApplication.SCALED_BGD_WIDTH - UIApplication.PLAYABLE_WIDTH) / 2;
		// frame with 4:3 aspect ratio
		Rect src = new Rect(UIApplication.BGD_OFFSET, 0, UIApplication.BGD_OFFSET + UIApplication.PLAYABLE_WIDTH, targetHeight);
		Rect dest = new Rect(0, 0, UIApplication.PLAYABLE_WIDTH, targetHeight);
		// crop bitmap
		Bitmap background = Bitmap.createBitmap(UIApplication.PLAYABLE_WIDTH, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);
		canvas.drawBitmap(bitmap, src, dest, null);

		return background;
	}

	/**
	 * Recycles every bitmap of the current level, cancels the version task and clears the
	 * delegate; mLevelObjects itself, the load task and the downloader are left in place.
	 */
	public void releaseLevelObjects() {
		if (mLevelObjects != null) {
			if (mLevelObjects.getListOfLevelLayers() != null && mLevelObjects.getListOfLevelLayers().size() > 0) {
				mLevelObjects.getListOfLevelLayers().clear();
				mLevelObjects.setListOfLevelLayers(null);
			}
			if (mLevelObjects.getMapOfLevelBitmaps() != null && mLevelObjects.getMapOfLevelBitmaps().size() > 0) {
				for (Map.Entry<String, Bitmap> pair : mLevelObjects.getMapOfLevelBitmaps().entrySet()) {
					Bitmap bitmap = pair.getValue();
					bitmap.recycle();
				}
				mLevelObjects.setMapOfLevelBitmaps(null);
			}
			if (mapOfLevelObjects != null && mapOfLevelObjects.size() > 0) {
				mapOfLevelObjects.clear();
			}
			mapOfLevelObjects = null;
		}
		if (parseLevelVersionsTask != null) {
			parseLevelVersionsTask.cancel(true);
		}
		parseLevelVersionsTask = null;
		delegate = null;
		if (mapOfLevelObjects != null) {
			mapOfLevelObjects.clear();
		}
		mapOfLevelObjects = null;
	}

	/**
	 * Orders image names by the number after the underscore, so "level5_2.png" sorts before
	 * "level5_10.png", unlike plain string order; each name must contain an underscore and a dot
	 * after it.
	 */
	class MyComparator implements Comparator<String> {

		@Override
		public int compare(String img1, String img2) {
			int img1Num = Integer.parseInt(img1.split("\\_")[1].substring(0, img1.split("\\_")[1].indexOf(".")));
			int img2Num = Integer.parseInt(img2.split("\\_")[1].substring(0, img2.split("\\_")[1].indexOf(".")));
			return img1Num - img2Num;
		}
	}
}
