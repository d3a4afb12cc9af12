/*
 * Government jobs G1 to G4 run through their screens against the test server, followed by rule
 * checks on paging, subscribing, media mode, guest access, question pages and the required class.
 * The helpers find things as a user would. open() builds the activity the last click started,
 * row() and find() search shown rows by text prefix, govTab() and page() reach the government tab
 * and its child pages, and institution() opens an institution page from a bean. Clicks only record
 * intents, so each next screen is built from its intent, and picker results are handed back with
 * receiveResult.
 */
package com.drabetro.zzrb.gov;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.goverment.*;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The government jobs G1 to G4 through their screens, then the rules they rest on (a tall screen shows whole lists). */
@Config(qualifiers = "w400dp-h2000dp")
public class GovJobsTest extends ServiceTest {
    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the last started intent, which is consumed, so the next call sees the one after
        // it; a wrong class fails here.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // Built with that intent so its extras reach the new screen.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The shown row (of a list or recycler) holding a text view with this text, or null. */
    static View row(ViewGroup list, String text) {
        // Only attached children are searched, so rows scrolled away or not yet bound are not
        // found.
        for (int k = 0; k < list.getChildCount(); k++) {
            if (find(list.getChildAt(k), text)) return list.getChildAt(k);
        }
        return null;
    }

    static boolean find(View v, String text) {
        // Matches by prefix: a text is found when some label starts with it, even if the label
        // goes on after it.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return true;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
                if (find(((ViewGroup) v).getChildAt(k), text)) return true;
        return false;
    }

    static View waitRow(ViewGroup list, String text) {
        // Waits until the row is bound, then looks it up again to return it.
        idleUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static GovermentFragment govTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.goverment).performClick();
        // settle lets the tab switch and its pages load before the fragments are searched.
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof GovermentFragment) return (GovermentFragment) f;
        // Fails the test when the tab is missing rather than returning null.
        throw new AssertionError("no government tab");
    }

    /** The view of the government tab's page of this class. */
    static View page(GovermentFragment gov, Class<?> type) {
        for (Fragment f : gov.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }

    static InstituDetailsActivity institution(int ayid, String name) {
        GetInstitutionsListRsp bean = new GetInstitutionsListRsp();
        bean.ayid = ayid;
        bean.ayname = name;
        return Robolectric.buildActivity(InstituDetailsActivity.class,
                new Intent().putExtra("Bean", bean)).setup().get();
    }

    @Test
    public void g1HallInstitutionsAndSubscribing() {
        login("1");
        View hall = page(govTab(), GovermentHallFragment.class);
        GridView hot = hall.findViewById(R.id.gridView);
        // The hot grid holds two entries once loaded.
        idleUntil(() -> hot.getAdapter().getCount() == 2);
        waitRow(hall.findViewById(R.id.recyclerview), "When is the night bus back?");
        waitRow(hall.findViewById(R.id.topList), "Bus lane on Main Street");
        waitRow(hall.findViewById(R.id.topList), "Park opening hours");
        hall.findViewById(R.id.toAll).performClick();
        // The hall's context is the activity that started the all-institutions screen.
        AllInstituActivity all = open((Activity) hall.getContext(), AllInstituActivity.class);
        RecyclerView list = all.findViewById(R.id.instituList);
        View row = waitRow(list, "City Transport Office");
        // Water Works is in another class, so the first class does not list it.
        assertNull(row(list, "Water Works"));
        row.findViewById(R.id.isorder).performClick();
        // Subscribing updates the row's subscription count to 1.
        idleUntil(() -> row(list, "订阅量：1") != null);
        // another class lists its own institutions
        waitRow(all.findViewById(R.id.classList), "Public services").findViewById(R.id.classname).performClick();
        // After the other class is picked, its institution shows and the first class's one is
        // gone.
        waitRow(list, "Water Works");
        assertNull(row(list, "City Transport Office"));
    }

    @Test
    public void g2InstitutionPageInfoAndComment() {
        login("2");
        InstituDetailsActivity page = institution(3, "Water Works");
        // The name opens the introduction screen.
        page.findViewById(R.id.name).performClick();
        InstituIntroduceActivity intro = open(page, InstituIntroduceActivity.class);
        idleUntil(() -> text(intro, R.id.details).equals("The city's water supply."));
        waitRow(page.findViewById(R.id.recyclerview), "Water pipe check").findViewById(R.id.layout).performClick();
        InfoActivity info = open(page, InfoActivity.class);
        idleUntil(() -> text(info, R.id.newTitle).equals("Water pipe check"));
        // No comments yet; after the sheet is sent the count must read 1.
        assertEquals("0", text(info, R.id.comments));
        info.findViewById(R.id.discuss).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment)).setText("Thanks for the notice");
        // Sending from the sheet posts the comment, and the info page's count then changes from 0
        // to 1.
        sheet.findViewById(R.id.submit).performClick();
        idleUntil(() -> text(info, R.id.comments).equals("1"));
        info.findViewById(R.id.commentsLayout).performClick();
        InstituCommentActivity comments = open(info, InstituCommentActivity.class);
        // The comments screen opened from the count lists the posted text.
        waitRow(comments.findViewById(R.id.instituList), "Thanks for the notice");
    }

    @Test
    public void g3AskingAQuestionAndItsPage() throws Exception {
        login("1");
        QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        q.findViewById(R.id.qClass).performClick();
        InstituClassActivity classes = open(q, InstituClassActivity.class);
        waitRow(classes.findViewById(R.id.list), "Environment").performClick();
        // receiveResult plays the class picker's result code and intent back to the form, as
        // returning from it would.
        shadowOf(q).receiveResult(new Intent(q, InstituClassActivity.class), shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        q.findViewById(R.id.qDepartment).performClick();
        AllInstitu2Activity departments = open(q, AllInstitu2Activity.class);
        waitRow(departments.findViewById(R.id.instituList), "City Parks Office").findViewById(R.id.isorder).performClick();
        shadowOf(q).receiveResult(new Intent(q, AllInstitu2Activity.class), shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        // Subscribing on a department row in the picker returns it as the chosen department.
        assertEquals("City Parks Office", text(q, R.id.qDepartment));
        // a picture from the album is uploaded at once and listed on the form
        File picture = File.createTempFile("bench", ".jpg");
        // The picture is just three bytes; only its upload and listing are checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        q.findViewById(R.id.pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        // The photo option started the album picker for a result; its intent is answered with the
        // temp file's uri.
        Intent album = shadowOf(q).getNextStartedActivityForResult().intent;
        shadowOf(q).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ListView pictures = q.findViewById(R.id.mylistView);
        // The form lists the picture once its upload returns.
        idleUntil(() -> pictures.getAdapter().getCount() == 1);
        ((EditText) q.findViewById(R.id.qTitle)).setText("More benches by the pond");
        ((EditText) q.findViewById(R.id.qContent)).setText("Please add two benches.");
        ((EditText) q.findViewById(R.id.qTel)).setText("13800000001");
        q.findViewById(R.id.submit).performClick();
        idleUntil(q::isFinishing);
        List<JSONObject> stored = server.stored("questions");
        // The newest stored question is the one just sent.
        JSONObject asked = stored.get(stored.size() - 1);
        assertEquals("More benches by the pond", asked.getString("title"));
        assertEquals("Environment", asked.getString("classname"));
        assertEquals("City offices", asked.getString("fieldname"));
        // The stored images field holds an upload path.
        assertTrue(asked.getString("images").contains("/upload/"));
        // the member's questions, then the question's page
        AnswerActivity answers = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        waitRow(answers.findViewById(R.id.recyclerview), "More benches by the pond").findViewById(R.id.layout).performClick();
        RequestDetailsActivity details = open(answers, RequestDetailsActivity.class);
        idleUntil(() -> text(details, R.id.iTitle).startsWith("More benches by the pond"));
        // The details page shows field name and class joined by a middle dot.
        assertEquals("City offices·Environment", text(details, R.id.filename));
    }

    @Test
    public void g4RequestsPersonnelAndBooking() {
        login("2");
        GovermentFragment gov = govTab();
        // text1 switches the tab to the personnel page.
        gov.getView().findViewById(R.id.text1).performClick();
        ViewGroup governors = page(gov, PersonnelFragment.class).findViewById(R.id.recyclerview);
        View mayor = waitRow(governors, "Mayor Lin");
        // The info row is found inside the governor's row; clicking it starts a screen with infoid
        // 2.
        row((ViewGroup) mayor.findViewById(R.id.infos), "Park opening hours").performClick();
        assertEquals(2, shadowOf(gov.getActivity()).getNextStartedActivity().getIntExtra("infoid", 0));
        // an institution's checked questions, and subscribing on its page
        InstituDetailsActivity page = institution(2, "City Parks Office");
        // layout2 shows the institution's checked questions in its pager.
        page.findViewById(R.id.layout2).performClick();
        waitRow(page.findViewById(R.id.pager), "Can the park get more benches?").findViewById(R.id.layout).performClick();
        RequestDetailsActivity question = open(page, RequestDetailsActivity.class);
        idleUntil(() -> text(question, R.id.iTitle).startsWith("Can the park get more benches?"));
        page.findViewById(R.id.other).performClick();
        // Subscribing turns the button's text into the unsubscribe label.
        idleUntil(() -> text(page, R.id.other).equals("-退订"));
        BookedActivity booked = Robolectric.buildActivity(BookedActivity.class).setup().get();
        RecyclerView list = booked.findViewById(R.id.recyclerview);
        // The booked screen lists the subscribed institution together with its info.
        waitRow(list, "City Parks Office");
        assertNotNull(row(list, "Park opening hours"));
    }

    /** All institutions: a class pages by ten, and subscribing reloads the first page in place. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void allInstitutionsPageByTenAndSubscribingReloadsTheFirstPage() {
        login("3");
        AllInstituActivity all = Robolectric.buildActivity(AllInstituActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.instituList);
        // The adapter holds two items besides the rows, so 12 means one page of ten.
        idleUntil(() -> list.getAdapter().getItemCount() == 2 + 10);
        list.scrollToPosition(11);
        settle();
        // After scrolling to the last item the idle scroll state is sent by hand, which makes the
        // list ask for the next page: one more institution, giving 13.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(() -> list.getAdapter().getItemCount() == 2 + 11);
        list.scrollToPosition(3);
        waitRow(list, "District Office 4").findViewById(R.id.isorder).performClick();
        idleUntil(() -> row(list, "订阅量：1") != null);
        // Subscribing reloaded the first page in place, so the count falls back from 13 to 12.
        assertEquals(2 + 10, list.getAdapter().getItemCount());
        // the same on the government tab's institutions page
        RecyclerView tab = page(govTab(), AllInstituFragment.class).findViewById(R.id.instituList);
        idleUntil(() -> row(tab, "City Transport Office") != null);
        // The tab's count after its first load; the next page adds one row, and subscribing must
        // bring the count back to this.
        int full = tab.getAdapter().getItemCount();
        tab.scrollToPosition(full - 1);
        settle();
        tab.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(() -> tab.getAdapter().getItemCount() == full + 1);
        tab.scrollToPosition(4);
        waitRow(tab, "District Office 5").findViewById(R.id.isorder).performClick();
        // Waits for the reloaded row to show its count of 1.
        idleUntil(() -> row(tab, "District Office 5") != null && find(row(tab, "District Office 5"), "订阅量：1"));
        assertEquals(full, tab.getAdapter().getItemCount());
    }

    /** In media mode (ismediaself 3) a subscription keeps the mode: rows still open no details. */
    @Test
    public void mediaModeStaysAfterSubscribing() {
        login("1");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter ad = new com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter(new com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter.RefreshList() {
            public void showDingyue(String isorder) { }
            public void onClickDingyue() { }
        });
        GetInstitutionsListRsp bean = new GetInstitutionsListRsp();
        bean.ayid = 1;
        // The row data goes in with mode 3, the media mode under test.
        ad.addData(new java.util.ArrayList<>(java.util.Collections.singletonList(bean)), 3);
        RecyclerView.Adapter rows = ad;
        RecyclerView.ViewHolder h = rows.createViewHolder(new android.widget.FrameLayout(a), 0);
        rows.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.isorder).performClick();
        // The click updates the bean the adapter holds, so the test waits on the bean itself.
        idleUntil(() -> bean.isorder == 1);
        rows.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.layout).performClick();
        // Rebound after subscribing, the row still starts nothing, so media mode was kept.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aGuestIsSentToLogin() {
        App.getInstance().logout();
        GovermentFragment gov = govTab();
        // A guest's subscribe entry must start the login screen, which open() checks.
        gov.getView().findViewById(R.id.dingyue).performClick();
        open(gov.getActivity(), LoginActivity.class);
    }

    @Test
    public void aQuestionPageShowsItsAnswersAndHandsTitleStateAndTimeToItsComments() {
        login("2");
        RequestDetailsActivity page = Robolectric.buildActivity(RequestDetailsActivity.class,
                new Intent().putExtra("questionid", 701)).setup().get();
        ListView answers = page.findViewById(R.id.recyclerview);
        // The answering office's row shows its creation time.
        assertEquals("2024-05-09 10:00:00", ((TextView) waitRow(answers, "City Transport Office").findViewById(R.id.createtime)).getText().toString());
        page.findViewById(R.id.commentsLayout).performClick();
        InstituCommentActivity comments = open(page, InstituCommentActivity.class);
        assertEquals("When is the night bus back?", text(comments, R.id.newTitle));
        assertEquals("Answered", text(comments, R.id.state));
        // The comments screen gets the time the question page shows, along with its title and
        // state.
        assertEquals(text(page, R.id.time), text(comments, R.id.timer));
    }

    @Test
    public void aQuestionWithoutItsClassIsNotSent() {
        login("1");
        int before = server.stored("questions").size();
        QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ((EditText) q.findViewById(R.id.qTitle)).setText("Title");
        q.findViewById(R.id.submit).performClick();
        // settle lets any request the click started finish before the store is counted again.
        settle();
        // Without a class the form shows the toast asking for one, and the stored questions stay
        // at their earlier count.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.stored("questions").size());
    }
}
