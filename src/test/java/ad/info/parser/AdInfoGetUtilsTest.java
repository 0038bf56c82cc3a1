/*
 * Tests for AdInfoGetUtils. Each test builds small fake object graphs whose field names, and the
 * superclass each field sits on, follow the paths the parsers read. It then checks the JSON the
 * parser returns (platform, packagename, desc, appname, appicon, downloadurl), or null where the
 * path breaks. Helpers put together the csj, gdt and ks graphs that the per-platform and per-firm
 * router tests reuse.
 */
package ad.info.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Fakes whose field names follow the SDK layouts the parsers read. */
@RunWith(RobolectricTestRunner.class)
public class AdInfoGetUtilsTest {
    /**
     * A one-field wrapper for any hop whose payload sits in field b. It is reused for the csj and
     * ks ads, the gdt middle hop and the platform adapter.
     */
    static class B { Object b; B(Object b) { this.b = b; } }
    // csj 3251: ad.b -> meta(V, k, l, r), V(b, e, f)
    static class V3251 { String b = "Co", e = "pkg.csj", f; }
    /**
     * In this layout k is read as desc. l and r are the appname fallbacks used when V.f is empty.
     */
    static class Meta3251 { Object V; String k = "desc", l, r; }
    // csj 4003: ad.b -> meta(m, e, aE, d), d.a = icon
    static class Meta4003 { String m = "d4", e = "http://dl", aE = "{\"package_name\":\"p4\",\"app_name\":\"A4\"}"; Object d = new Icon(); }
    static class Icon { String a = "http://icon"; }
    // gdt newest: ad's grandparent.a -> own class .b -> .l -> item's superclass .L (JSON)
    static class GdtBase { Object a; }
    static class GdtMid extends GdtBase { }
    /**
     * Field a is declared two classes up, so the parser must climb past GdtMid to GdtBase to find
     * it.
     */
    static class GdtAd extends GdtMid { GdtAd(Object a) { this.a = a; } }
    static class GdtData { Object l; GdtData(Object l) { this.l = l; } }
    static class ItemBase { JSONObject L; }
    /**
     * L is assigned on ItemBase, matching the layout where the JSON sits on the item's superclass.
     */
    static class Item extends ItemBase { Item(JSONObject j) { L = j; } }
    // ks: ad.b -> .adBaseInfo
    static class KsCtl { Object adBaseInfo = new KsInfo(); }
    /**
     * appName is empty so that the test shows the fallback to productName ("Prod").
     */
    static class KsInfo { String adDescription = "kd", appPackageName = "pkg.ks", appName = "", appIconUrl = "ki", productName = "Prod"; }
    // mintegral: .controller -> .j -> list L, item's superclass appDesc/packageName/appName/iconUrl
    static class MtgHolder { Object controller, j; }
    /**
     * L starts empty so the first parse finds no item. F, K and ads stay null.
     */
    static class MtgMgr { ArrayList<Object> L = new ArrayList<>(), F, K, ads; }
    /**
     * Has no field named L at all, only F, so the parser must fall back to F.
     */
    static class MtgMgrF { ArrayList<Object> F = new ArrayList<>(List.of(new MtgItem())); }
    static class MtgBase { String appDesc = "md", packageName = "pkg.mtg", appName = "Mtg", iconUrl = "mi"; }
    /**
     * Every field the parser reads is inherited from MtgBase.
     */
    static class MtgItem extends MtgBase { }
    // getAdNetworkPlatformId: .a -> adapter's grandparent .B -> .b
    static class PBase { Object B; }
    static class PMid extends PBase { }
    /**
     * B is declared two levels up and wraps the ad in a B, so the parser reaches the ad through
     * .a.B.b.
     */
    static class PAdapter extends PMid { PAdapter(Object ad) { B = new B(ad); } }
    static class Platform {
        int id; Object a;
        Platform(int id, Object ad) { this.id = id; a = new PAdapter(ad); }
        /**
         * The parser calls this method to pick a layout. The tests use 1 for csj, 3 for gdt and 7
         * for ks.
         */
        public int getAdNetworkPlatformId() { return id; }
    }
    // TopOn: getNetworkFirmId, .a / .mBaseAdapter -> controller
    static class Ctl { Object a, b, e, f, g; }
    /**
     * Both a and mBaseAdapter stay null unless a test sets one. The id alone decides which
     * network's path is walked.
     */
    static class Firm {
        int id; Object a, mBaseAdapter;
        Firm(int id) { this.id = id; }
        public int getNetworkFirmId() { return id; }
    }

    /**
     * f is the main appname, and l and r are the fallbacks. An empty string moves on to the next
     * one, while null ends the parse, as the null assertion below shows.
     */
    static Object csj3251(String f, String l, String r) {
        Meta3251 meta = new Meta3251();
        V3251 v = new V3251();
        v.f = f;
        meta.V = v;
        meta.l = l;
        meta.r = r;
        return new B(meta);
    }

    /**
     * The JSON holds an appname under ext ("X") and under endcard_info ("E"), and it has top-level
     * text too. Only ext's value should win. The empty endcard desc must not replace the top-level
     * "gd".
     */
    static Object gdt() throws Exception {
        JSONObject json = new JSONObject("{\"desc\":\"gd\",\"txt\":\"T\",\"corporate_logo\":\"logo\",\"endcard\":\"http://end\","
                + "\"endcard_info\":{\"appname\":\"E\",\"desc\":\"\"},\"ext\":{\"appname\":\"X\",\"packagename\":\"pkg.gdt\"}}");
        // The chain is GdtAd.a, then B.b, then GdtData.l, then Item.L.
        return new GdtAd(new B(new GdtData(new Item(json))));
    }

    static Object ks() {
        return new B(new KsCtl());
    }

    /**
     * getString throws JSONException when a key is absent, so this check also proves that all six
     * keys are present.
     */
    static void check(JSONObject o, String platform, String pkg, String desc, String app, String icon, String url) throws Exception {
        assertEquals(platform, o.getString("platform"));
        assertEquals(pkg, o.getString("packagename"));
        assertEquals(desc, o.getString("desc"));
        assertEquals(app, o.getString("appname"));
        assertEquals(icon, o.getString("appicon"));
        assertEquals(url, o.getString("downloadurl"));
    }

    @Test
    public void csjLayoutsAndAppNameFallbacks() throws Exception {
        // The 3251 layout has no icon or download link, so both come back as "".
        check(AdInfoGetUtils.parseCsjV3251(csj3251("App", null, null)), "csj", "pkg.csj", "desc", "App", "", "");
        assertEquals("L", AdInfoGetUtils.parseCsjV3251(csj3251("", "L", "R")).getString("appname"));
        assertEquals("R", AdInfoGetUtils.parseCsjV3251(csj3251("", "", "R")).getString("appname"));
        // a fallback that is not a String ends the parse
        assertNull(AdInfoGetUtils.parseCsjV3251(csj3251("", null, "R")));
        // An object with none of the expected fields gives null rather than an exception.
        assertNull(AdInfoGetUtils.parseCsjV3251(new Object()));
        // the chain tries the newest layout first and reaches 3251 last
        check(AdInfoGetUtils.parseAdInfo(new B(new Meta4003())), "csj", "p4", "d4", "A4", "http://icon", "http://dl");
        // Every newer csj layout fails on this graph, so the chain ends at the 3251 parser.
        check(AdInfoGetUtils.parseAdInfo(csj3251("App", null, null)), "csj", "pkg.csj", "desc", "App", "", "");
        assertNull(AdInfoGetUtils.parseAdInfo(new Object()));
    }

    @Test
    public void gdtKsAndMintegralFamilies() throws Exception {
        // ext wins over endcard_info, which wins over the top level; an empty endcard desc is ignored
        check(AdInfoGetUtils.parseGdtAdInfo(gdt()), "gdt", "pkg.gdt", "gd", "X", "logo", "http://end");
        // A bare Object breaks the path at its first hop, so null is returned.
        assertNull(AdInfoGetUtils.parseGdtAdInfo(new Object()));
        // field "c" is missing, so the second path ("b") is used; an empty appName falls back to productName
        check(AdInfoGetUtils.parseKsAdInfo(ks()), "ks", "pkg.ks", "kd", "Prod", "ki", "");
        assertNull(AdInfoGetUtils.parseKsAdInfo(new Object()));

        MtgMgr mgr = new MtgMgr();
        MtgHolder ctl = new MtgHolder();
        ctl.j = mgr;
        MtgHolder ad = new MtgHolder();
        ad.controller = ctl;
        // The list is present but empty, so there is no item to read and the result is null.
        assertNull(AdInfoGetUtils.parseMintegralV1090(ad));
        mgr.L.add(new MtgItem());
        check(AdInfoGetUtils.parseMintegralV1090(ad), "mintegral", "pkg.mtg", "md", "Mtg", "mi", "");
        ctl.j = new MtgMgrF(); // a version without "L" keeps its list under "F"
        check(AdInfoGetUtils.parseMintegralV1090(ad), "mintegral", "pkg.mtg", "md", "Mtg", "mi", "");
        // A null ad gives null rather than a NullPointerException.
        assertNull(AdInfoGetUtils.parseMintegralV1090(null));
    }

    @Test
    public void parseByPlatformIdRoutesByPlatform() throws Exception {
        assertEquals("App", AdInfoGetUtils.parseByPlatformId(new Platform(1, csj3251("App", null, null))).getString("appname"));
        assertEquals("X", AdInfoGetUtils.parseByPlatformId(new Platform(3, gdt())).getString("appname"));
        assertEquals("Prod", AdInfoGetUtils.parseByPlatformId(new Platform(7, ks())).getString("appname"));
        // Id 2 with a ks graph returns null: the id, not the graph's shape, decides which parser
        // runs.
        assertNull(AdInfoGetUtils.parseByPlatformId(new Platform(2, ks())));
        // A bare Object has no getAdNetworkPlatformId method, so null is returned.
        assertNull(AdInfoGetUtils.parseByPlatformId(new Object()));
    }

    @Test
    public void toponFirmIds() throws Exception {
        // Firm 29 is reported as sigmob with every other field empty, even with no adapter set.
        check(AdInfoGetUtils.parseByNetworkFirmId(new Firm(29)), "sigmob", "", "", "", "", "");
        // no adapter anywhere: every pass fails until the 5727 layout's empty mintegral result
        check(AdInfoGetUtils.parseByNetworkFirmId(new Firm(6)), "mintegral", "", "", "", "", "");
        Firm csj = new Firm(15);
        csj.a = new Ctl();
        ((Ctl) csj.a).g = csj3251("App", null, null);
        // The csj graph is found through field a, then the controller's field g.
        assertEquals("pkg.csj", AdInfoGetUtils.parseByNetworkFirmId(csj).getString("packagename"));
        Firm ks = new Firm(28);
        ks.mBaseAdapter = new Ctl();
        ((Ctl) ks.mBaseAdapter).b = ks();
        // The ks graph is found through mBaseAdapter, then the controller's field b.
        assertEquals("ks", AdInfoGetUtils.parseByNetworkFirmId(ks).getString("platform"));
        // An unknown firm id gives null.
        assertNull(AdInfoGetUtils.parseByNetworkFirmId(new Firm(99)));

        check(AdInfoGetUtils.parseToponV571(new Firm(6)), "mintegral", "", "", "", "", "");
        Firm v571 = new Firm(15);
        v571.mBaseAdapter = new Ctl();
        ((Ctl) v571.mBaseAdapter).e = new B(new Meta4003());
        // The 571 layout reads mBaseAdapter.e and parses it with the 4003 csj layout, so "p4"
        // comes back.
        assertEquals("p4", AdInfoGetUtils.parseToponV571(v571).getString("packagename"));
        // The 5727 layout cannot read this graph. MpsdkApi.getAdInfo therefore falls through to
        // the 571 parser for such an ad.
        assertNull(AdInfoGetUtils.parseToponV5727(v571));
        // A null firm gives null.
        assertNull(AdInfoGetUtils.parseToponV571(null));
    }

    @Test
    public void buildAdInfoCapsTextAt200() throws Exception {
        // 250 'x' characters, long enough to go over the 200-character cap.
        String s250 = new String(new char[250]).replace('\0', 'x');
        String s200 = s250.substring(0, 200);
        // The first five fields are cut to 200 characters. The sixth, downloadurl, keeps all 250.
        check(AdInfoGetUtils.buildAdInfo("csj", s250, s250, s250, s250, s250), "csj", s200, s200, s200, s200, s250);
        // With the five-argument form, a null desc leaves the desc key out, and downloadurl is
        // filled with "".
        JSONObject five = AdInfoGetUtils.buildAdInfo("gdt", "p", null, "a", "i");
        assertFalse(five.has("desc"));
        assertEquals("", five.getString("downloadurl"));
        // With the six-argument form, a null download URL leaves the downloadurl key out.
        assertFalse(AdInfoGetUtils.buildAdInfo("gdt", "p", "d", "a", "i", null).has("downloadurl"));
    }
}
