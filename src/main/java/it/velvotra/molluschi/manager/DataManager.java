package it.velvotra.molluschi.manager;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import it.velvotra.molluschi.MolluschiApp;
import it.velvotra.molluschi.R;
import it.velvotra.molluschi.model.Breeding;
import it.velvotra.molluschi.model.Forbidden;
import it.velvotra.molluschi.model.Harvest;
import it.velvotra.molluschi.model.LoginUser;
import it.velvotra.molluschi.model.Polluted;
import it.velvotra.molluschi.model.Survey;
import it.velvotra.molluschi.model.User;
import it.velvotra.molluschi.util.Point;
import it.velvotra.molluschi.util.Polygon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Class to manage the system activities
 */
public class DataManager {

    /**
     * Labels for the filter dialogs
     */
    public static final String BREEDING_TYPE = "Allevamenti";
    public static final String ENVIRONMENT_TYPE = "Ambiti";
    public static final String FORBIDDEN_TYPE = "Aree di divieto";
    public static final String POLLUTED_TYPE = "Punti inquinanti";
    public static final String HARVEST_TYPE = "Punti di prelievo";

    public static final Set<String> filterSet = new HashSet<String>();

    /**
     * 'Z' is quoted, so it is written and expected as a literal character. The time is formatted
     * in the default time zone.
     */
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String HUMAN_READABLE_DATE_FORMAT = "dd/MMM/yyyy  HH:mm";
    public static final String HUMAN_READABLE_TRIM_HOUR_DATE_FORMAT = "dd/MMM/yyyy";
    /**
     * Contains no slashes or colons, so the formatted date can be used directly as a file name.
     */
    public static final String SAVE_DATE_FORMAT = "ddMMMyyyy_HHmmss";

    private static DataManager ourInstance = null;

    private NetworkManager nm;
    private Survey currentSurvey;

    /**
     * Builds the object
     */
    private DataManager() {
        nm = NetworkManager.getInstance();
    }

    /**
     * Gets the singleton instance of the manager
     *
     * @return a {@link DataManager} instance.
     */
    public synchronized static DataManager getInstance() {
        // synchronized makes concurrent first calls share one instance.
        if (ourInstance == null) {
            ourInstance = new DataManager();
        }
        return ourInstance;
    }


    /**
     * Gets save folder path
     *
     * @return the absolute path of the folder used to save the files
     */
    public static String getSaveFolderPath() {
        // The trailing "/" lets callers append a file name directly.
        return Environment.getExternalStorageDirectory() + "/" + MolluschiApp.getContext().getString(R.string.app_name) + "/";
    }

    /**
     * Gets current survey
     *
     * @return the survey being edited.
     */
    public Survey getCurrentSurvey() {
        return currentSurvey;
    }

    /**
     * Sets current survey
     *
     * @param currentSurvey the survey being edited.
     */
    public void setCurrentSurvey(Survey currentSurvey) {
        this.currentSurvey = currentSurvey;
    }

    /**
     * Builds an ISO date string from a system date
     *
     * @param date the {@link Date} to parse
     * @return an ISO date string
     */
    public static String isoStringFromDate(Date date) {
        return DateFormatUtils.format(date, ISO_DATE_FORMAT);
    }

    /**
     * Builds a "human readable" date string from a system date
     *
     * @param date the {@link Date} to parse
     * @return an human readable date string
     */
    public static String humanReadableStringFromDate(Date date) {
        return DateFormatUtils.format(date, HUMAN_READABLE_DATE_FORMAT);
    }

    /**
     * Builds a "human readable date trimmed hour" string from a system date
     *
     * @param date the {@link Date} to parse
     * @return an human readable date trimmed hour string
     */
    public static String humanReadableTrimHourStringFromDate(Date date) {
        return DateFormatUtils.format(date, HUMAN_READABLE_TRIM_HOUR_DATE_FORMAT);
    }

    /**
     * Builds a system {@link Date} from an ISO date string
     *
     * @param isoString the ISO date string
     * @return a {@link Date}
     */
    public static Date dateFromIsoString(String isoString) {
        Date d = null;
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. An
        // unparseable string yields null, not an exception.
        DateFormat formatter = new SimpleDateFormat(ISO_DATE_FORMAT);
        try {
            d = formatter.parse(isoString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Checks credentials
     *
     * @param username username
     * @param password password
     * @return a {@link LoginUser} if credentials are right or null
     */
    public LoginUser loginUser(String username, String password) {

        // clear the credentials a priori
        nm.clearGlobalBasicAuth();

        // use the network manager to login
        LoginUser loginUser = null;

        // Login sends the keys "email" and "password". The username value goes under "email".
        HashMap<String, String> params = new HashMap<>();
        params.put("email", username);
        params.put("password", password);

        // call the POST with null credentials
        String response = nm.postData(NetworkManager.ENDPOINT_USER_LOGIN, null, params);

        // A null response, or one that fails to map, leaves loginUser null, which callers treat as
        // wrong credentials.
        if (response != null) {
            Log.i(DataManager.class.getSimpleName(), response);
            try {
                loginUser = MolluschiApp.mapper.readValue(response, new TypeReference<LoginUser>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return loginUser;
    }

    /**
     * Sends surveys to remote server
     *
     * @param surveys the {@link List} of surveys to sync
     * @return true if success
     */
    public Boolean sendSurveys(List<Survey> surveys) {
        boolean result = false;
        // use the network manager to get the data
        String response = nm.postData(NetworkManager.ENDPOINT_SURVEY_SAVE, null, surveys);
        // Any non-null response counts as success; its content is not inspected.
        if (response != null) {
            result = true;
        }
        return result;
    }

    /**
     * Gets all breedings from remote server
     *
     * @return the {@link List} of synchronized {@link Breeding} instances
     */
    public List<Breeding> refreshBreedings() {

        // the list of updated breedings
        List<Breeding> breedings = new ArrayList<>();

        // use the network manager to get the data
        String responseString = NetworkManager.getInstance().getData(NetworkManager.ENDPOINT_BREEDING, null);

        if (responseString != null) {

            try {
                // path and findPath return a missing node instead of null. A response without
                // "features" therefore yields an empty list, and absent properties read as "" via
                // asText or 0 via asInt.
                JsonNode list = MolluschiApp.mapper.readTree(responseString).path("features");
                Breeding breeding;
                // Ids follow the feature order in the response, starting at 1. The same feature
                // gets a different id if the server reorders the list.
                int i = 1;
                for (JsonNode n : list) {
                    breeding = new Breeding();
                    breeding.setRemoteId(i);
                    i++;
                    breeding.setRagioneSociale(n.findPath("properties").findPath("RA_NOME").asText());
                    breeding.setRappresentanteLegale(n.findPath("properties").findPath("RAL_NOME").asText());
                    breeding.setCodice(n.findPath("properties").findPath("CODICE317").asText());
                    // Every breeding gets this fixed ambito code, whatever the response contains.
                    breeding.setAmbito("19L017");
                    breeding.setDenominazione(n.findPath("properties").findPath("RE_NOME").asText());
                    // now parse the geometry coordinates to build a polygon string
                    breeding.setTheGeom("");
                    // Takes the first ring of the polygon coordinates. A feature without
                    // coordinates makes get(0) return null.
                    for (JsonNode c : n.findPath("coordinates").get(0)) {
                        // Writes each vertex as "x y " with a trailing space. This is the token
                        // format polygonFromWKT and boundingBoxFromWKT split on whitespace.
                        breeding.setTheGeom(breeding.getTheGeom() + c.get(0).asDouble() + " " + c.get(1).asDouble() + " ");
                    }
                    breeding.setDetentore("");
                    breeding.setTelefono("");
                    breedings.add(breeding);
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return breedings;
    }

    /**
     * Gets all users from remote server
     *
     * @return the {@link List} of synchronized {@link User} instances
     */
    public List<User> getUsers() {
        // the list of updated users
        List<User> users = new ArrayList<>();

        // use the network manager to get the data
        String responseString = NetworkManager.getInstance().getData(NetworkManager.ENDPOINT_USERS, null);

        if (responseString != null) {
            try {
                // On any mapping failure the empty list created above is returned, not null.
                users = MolluschiApp.mapper.readValue(responseString, new TypeReference<List<User>>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * Gets all environments from remote server
     *
     * @return the {@link List} of synchronized {@link it.velvotra.molluschi.model.Environment} instances
     */
    public List<it.velvotra.molluschi.model.Environment> getEnvironments() {

        // the list of updated environments
        List<it.velvotra.molluschi.model.Environment> envs = new ArrayList<>();

        // use the network manager to get the data
        String responseString = NetworkManager.getInstance().getData(NetworkManager.ENDPOINT_ENVIRONMENT, null);

        if (responseString != null) {

            try {

                JsonNode list = MolluschiApp.mapper.readTree(responseString).path("features");
                it.velvotra.molluschi.model.Environment environment;
                int i = 1;
                for (JsonNode n : list) {
                    environment = new it.velvotra.molluschi.model.Environment();
                    environment.setId(i);
                    i++;
                    environment.setCodice(n.findPath("properties").findPath("COD_AMB").asText());
                    environment.setTipoAmbito(n.findPath("properties").findPath("TIPO_AMBIT").asText());

                    // now parse the geometry coordinates to build a polygon string
                    environment.setTheGeom("");
                    // Geometry here is nested one level deeper than in refreshBreedings, as a
                    // polygon list of rings. Only the first ring of the first polygon is kept.
                    for (JsonNode c : n.findPath("geometry").findPath("coordinates").get(0).get(0)) {
                        environment.setTheGeom(environment.getTheGeom() + c.get(0).asDouble() + " " + c.get(1).asDouble() + " ");
                    }
                    envs.add(environment);
                }

            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return envs;
    }

    /**
     * Gets all forbiddens from remote server
     *
     * @return the {@link List} of synchronized {@link Forbidden} instances
     */
    public List<Forbidden> getForbiddens() {

        // the list of updated forbidden areas
        List<Forbidden> forbs = new ArrayList<>();

        // use the network manager to get the data
        String responseString = NetworkManager.getInstance().getData(NetworkManager.ENDPOINT_FORBIDDEN, null);

        if (responseString != null) {

            try {

                JsonNode list = MolluschiApp.mapper.readTree(responseString).path("features");
                Forbidden forbidden;
                for (JsonNode n : list) {

                    forbidden = new Forbidden();
                    // The id comes from the NUM_FONTE property, not the position. A missing value
                    // gives 0, and equal values give duplicate ids.
                    forbidden.setId(n.findPath("properties").findPath("NUM_FONTE").asInt());

                    // now parse the geometry coordinates to build a polygon string
                    forbidden.setTheGeom("");
                    for (JsonNode c : n.findPath("geometry").findPath("coordinates").get(0).get(0)) {
                        forbidden.setTheGeom(forbidden.getTheGeom() + c.get(0).asDouble() + " " + c.get(1).asDouble() + " ");
                    }
                    forbs.add(forbidden);
                }

            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return forbs;
    }

    /**
     * Gets all polluted points from remote server
     *
     * @return the {@link List} of synchronized {@link Polluted} instances
     */
    public List<Polluted> getPolluteds() {

        // the list of updated polluted points
        List<Polluted> pols = new ArrayList<>();

        // use the network manager to get the data
        String responseString = NetworkManager.getInstance().getData(NetworkManager.ENDPOINT_POLLUTED, null);

        if (responseString != null) {

            try {

                JsonNode list = MolluschiApp.mapper.readTree(responseString).path("features");
                Polluted polluted;
                int i = 1;
                for (JsonNode n : list) {

                    polluted = new Polluted();
                    polluted.setId(i);
                    i++;
                    polluted.setNumber(n.findPath("properties").findPath("NUMERO").asInt());

                    // now parse the geometry coordinates to build a point string
                    polluted.setTheGeom("");
                    // Point geometry is a flat [x, y] array, so this builds "x y " and
                    // pointFromWKT reads it back.
                    for (JsonNode c : n.findPath("geometry").findPath("coordinates")) {
                        polluted.setTheGeom(polluted.getTheGeom() + c.asDouble() + " ");
                    }
                    pols.add(polluted);
                }

            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return pols;
    }

    /**
     * Gets all harvests from remote server
     *
     * @return the {@link List} of synchronized {@link Harvest} instances
     */
    public List<Harvest> getHarvests() {

        // the list of updated harvests
        List<Harvest> harvs = new ArrayList<>();

        // use the network manager to get the data
        String responseString = NetworkManager.getInstance().getData(NetworkManager.ENDPOINT_HARVEST, null);

        if (responseString != null) {

            try {

                JsonNode list = MolluschiApp.mapper.readTree(responseString).path("features");
                Harvest harvest;
                int i = 1;
                for (JsonNode n : list) {

                    harvest = new Harvest();
                    harvest.setId(i);
                    i++;
                    harvest.setNumber(n.findPath("properties").findPath("NUMERO_VER").asText());

                    // now parse the geometry coordinates to build a point string
                    harvest.setTheGeom("");
                    for (JsonNode c : n.findPath("geometry").findPath("coordinates")) {
                        harvest.setTheGeom(harvest.getTheGeom() + c.asDouble() + " ");
                    }
                    harvs.add(harvest);
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return harvs;
    }

    /**
     * Checks if a string is a correctly formed email address or not
     *
     * @param checkString  the email address to check
     * @param strictFilter true for strict parsing of the email address, false for a more relaxed email address validation
     * @return true if the address is valid
     */
    public static boolean isValidEmail(String checkString, boolean strictFilter) {
        // The strict pattern allows only the listed characters before @, and a top-level domain of
        // 2 to 4 letters. The lax pattern accepts anything before @, disallows hyphens in domain
        // labels, and needs at least 2 final letters. matches must cover the whole string, and a
        // null checkString throws.
        String stricterFilterString = "[A-Z0-9a-z\\._%+-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}";
        String laxString = ".+@([A-Za-z0-9]+\\.)+[A-Za-z]{2}[A-Za-z]*";
        String emailRegex = strictFilter ? stricterFilterString : laxString;
        return checkString.matches(emailRegex);
    }

    /**
     * Builds a {@link PolygonOptions} object from a WKT representation
     *
     * @param wkt      the polygon
     * @param strokeColor the polygon outline color
     * @param fillColor the polygon inner color
     * @return the polygon's options
     */

    public static PolygonOptions polygonFromWKT(String wkt, int strokeColor, int fillColor) {
        // Stroke width is 3 pixels. Null wkt returns options with no points.
        PolygonOptions options = new PolygonOptions().strokeWidth(3).strokeColor(strokeColor).fillColor(fillColor);
        if (wkt != null) {
            // StringUtils.strip removes any of the listed characters from both ends, not the
            // literal prefix, so a bare "x y x y " list like the ones the refresh methods build
            // parses the same as a full POLYGON text. Commas become spaces first so every
            // coordinate is its own token.
            String strippedString = StringUtils.strip(StringUtils.strip(StringUtils.replace(wkt, ",", " "), "POLYGON(("), "))");
            String[] components = StringUtils.split(strippedString, null);
            if (components != null) {
                for (int i = 0; i < components.length; i += 2) {
                    // WKT pairs are x y, meaning longitude then latitude, while LatLng takes
                    // latitude first. For example "POLYGON((12.3 45.6, 12.4 45.7))" yields
                    // LatLng(45.6, 12.3) and LatLng(45.7, 12.4). The token count must be even, or
                    // components[i + 1] throws ArrayIndexOutOfBoundsException.
                    options.add(new LatLng(Double.parseDouble(components[i + 1]), Double.parseDouble(components[i])));
                }
            }
        }
        return options;
    }

    /**
     * Builds a {@link LatLng} object from a WKT representation
     *
     * @param wkt the point
     * @return the point built
     */
    public static LatLng pointFromWKT(String wkt) {
        LatLng point = null;
        if (wkt != null) {
            String[] components = StringUtils.split(wkt, null);
            if (components != null) {
                // Expects at least two tokens, x then y. For example "12.3 45.6 " gives
                // LatLng(45.6, 12.3). An empty or one-token string throws
                // ArrayIndexOutOfBoundsException.
                point = new LatLng(Double.parseDouble(components[1]), Double.parseDouble(components[0]));
            }
        }
        return point;
    }

    /**
     * Builds a {@link LatLngBounds} object from a WKT representation
     *
     * @param wkt the polygon
     * @return the polygon bounding box
     */
    public static LatLngBounds boundingBoxFromWKT(String wkt) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (wkt != null) {
            String strippedString = StringUtils.strip(StringUtils.strip(StringUtils.replace(wkt, ",", " "), "POLYGON(("), "))");
            String[] components = StringUtils.split(strippedString, null);
            if (components != null) {
                for (int i = 0; i < components.length; i += 2) {
                    // Same x y to latitude, longitude swap as in polygonFromWKT. If no point is
                    // included, build() throws IllegalStateException, which includes a null wkt.
                    builder.include(new LatLng(Double.parseDouble(components[i + 1]), Double.parseDouble(components[i])));
                }
            }
        }
        return builder.build();
    }

    /**
     * Checks if a polygon contains a location
     *
     * @param polygon  the {@link Polygon} to check
     * @param location the {@link LatLng} to ckeck
     * @return true if the location is inside the polygon
     */
    public Boolean polygonContainsLocation(Polygon polygon, LatLng location) {
        // Point is built as longitude, latitude, matching the x y order of the stored geometries.
        // Both values are narrowed to float.
        return polygon.contains(new Point((float) location.longitude, (float) location.latitude));
    }

    /**
     * Builds a Code 128 barcode {@link Bitmap} from a code
     *
     * @param sku the code to encode
     * @return the {@link Bitmap} to display and print
     */
    public static Bitmap getBarcode(String sku, int width, int height) {

        Bitmap bitmap = null;
        Writer w = new Code128Writer();

        try {
            BitMatrix matrix = w.encode(sku, BarcodeFormat.CODE_128, width, height);
            // The encoder widens the matrix when the code and its margins need more than width,
            // as the PDF's ten digits do at 80 (100 columns), so the bitmap takes its size.
            width = matrix.getWidth();
            height = matrix.getHeight();
            // The buffer is row-major, with row y starting at y * width.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            // RGB_565 has no alpha channel. Only pure black and white are written, so nothing is
            // lost.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Retrieves the filter types
     *
     * @return the {@link List} of filter types
     */
    public static List<String> getFilterTypes() {

        // add the filters
        List<String> types = new ArrayList<>();
        // Insertion order here is the order the filter types are listed in.
        types.add(BREEDING_TYPE);
        types.add(ENVIRONMENT_TYPE);
        types.add(FORBIDDEN_TYPE);
        types.add(POLLUTED_TYPE);
        types.add(HARVEST_TYPE);

        return types;
    }

    /**
     * Builds a pdf file from a {@link Survey}
     *
     * @param survey the survey to save
     * @return true if success
     */
    public static Boolean buildSurveyPdf(Survey survey) {

        Boolean success = false;

        DatabaseManager.getInstance();

        InputStream template = null;
        PDDocument document = null;
        try {
            template = MolluschiApp.getContext().getAssets().open("template.pdf");
            if (template != null) {
                // get the pdf template from assets
                document = PDDocument.load(template);
                // Only the first page is measured and drawn on, so the template needs at least one
                // page.
                float pageW = document.getPage(0).getMediaBox().getWidth();
                float pageH = document.getPage(0).getMediaBox().getHeight();
                // a) Create a barcode
                // b) Compress the barcode
                Bitmap barcode = getBarcode("1234567890", 80, 33);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // If getBarcode returned null, this throws a NullPointerException. The outer catch
                // turns that into a false result.
                barcode.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                byte[] bitmapdata = bos.toByteArray();
                // c) Create PDXObjectImage
                ByteArrayInputStream in = new ByteArrayInputStream(bitmapdata);
                PDImageXObject ximage = JPEGFactory.createFromStream(document, in);
                // d) Draw PDXObjectImage to content stream
                PDPageContentStream contentStream = new PDPageContentStream(document, document.getPage(0), true, true);
                // PDF space has its origin at the bottom left. Subtracting the image size plus 20
                // puts the barcode 20 units in from the top-right corner. On a 595 x 842 page with
                // a 100 x 33 image that is x = 475, y = 789.
                contentStream.drawXObject(ximage, pageW - ximage.getWidth() - 20, pageH - ximage.getHeight() - 20, ximage.getWidth(), ximage.getHeight());
                contentStream.close();
                // e) Save file, creating the target directory if it does not exist
                File saveFolder = new File(getSaveFolderPath());
                boolean created = true;
                if (!saveFolder.exists()) {
                    // mkdir creates only the last directory level, so the external storage root
                    // must already exist.
                    created = saveFolder.mkdir();
                }
                if (created) {
                    // The file name comes only from the survey date at second resolution. Two
                    // surveys with the same timestamp write to the same file. MMM follows the
                    // default locale.
                    document.save(getSaveFolderPath() + DateFormatUtils.format(survey.getData(), SAVE_DATE_FORMAT) + ".pdf");
                    document.close();
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closed when the folder cannot be made or a step throws; a second close is harmless.
            IOUtils.closeQuietly(document);
            IOUtils.closeQuietly(template);
        }

        return success;
    }
}
