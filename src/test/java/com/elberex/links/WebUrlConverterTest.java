package com.elberex.links;

import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.core.parser.ApplicationState;
import com.elberex.core.parser.WebUrlConverter;

import org.junit.Test;

import static com.elberex.core.parser.ApplicationState.KILLED_APP;
import static com.elberex.core.parser.ApplicationState.MINIMIZED_APP;
import static com.elberex.core.parser.ApplicationState.OPENED_APP;
import static org.junit.Assert.assertEquals;

/**
 * Web links of the company's site (and links of the app) become module links: web path, module
 * type, the configured module's id, then the item. Module ids of the seeded configuration:
 * dashboard 1, discovers 2, learning_programs 3, trainings 4, evaluations 5, tasks 6, events 7,
 * results 8, achievements 9, shop 10, messages 11, team 12, infos 13.
 */
public class WebUrlConverterTest extends LinksAppTest {

    private static final String SINGLE = "?isSkipHomeScreen=true";
    private static final String CLEAR = "?isReplaceScreen=true&isSkipHomeScreen=true";

    @Test
    public void everyModuleConvertsItsWebLinks() {
        // The converters read the module configuration, which the app loads as it starts.
        launch(null);
        awaitScreen(AUTH_MODULE, AuthMainScreen.class);
        WebUrlConverter converter = app.getAssembly().getInstance(WebUrlConverter.class);

        Object[][] cases = {
                {"profile", OPENED_APP, "dashboard/1" + CLEAR},
                {"profile/favorites", OPENED_APP, "dashboard/1/info/favorites" + SINGLE},
                {"learning-programs/12", OPENED_APP, "learning_programs/3/programs/12" + SINGLE},
                {"learning-programs/categories/4", MINIMIZED_APP, "learning_programs/3/categories/4" + CLEAR},
                {"learn/7", OPENED_APP, "trainings/4/trainings/7" + SINGLE},
                {"evaluation/interviews/9", OPENED_APP, "evaluations/5/interview/9" + SINGLE},
                {"evaluation/tests", OPENED_APP, "evaluations/5/tests" + CLEAR},
                // The slug after the id is dropped.
                {"discover/15-safety-first", OPENED_APP, "discovers/2/videos/15" + SINGLE},
                {"my-results/kpi", OPENED_APP, "results/8/kpi" + CLEAR},
                {"my-results?filter=Test", OPENED_APP, "results/8/learning?filter=Test&isReplaceScreen=true&isSkipHomeScreen=true"},
                {"rating/users/102", OPENED_APP, "achievements/9/users/102" + SINGLE},
                // "manager-employee" is read as two ids.
                {"my-team/employee/102-101/badges", OPENED_APP, "team/12/users/101/badges?manager=102&isSkipHomeScreen=true"},
                {"my-team/users/101", OPENED_APP, "team/12/users/101" + SINGLE},
                {"event/plans/3", OPENED_APP, "events/7/plans/3" + SINGLE},
                {"event/8", OPENED_APP, "events/7/scheduled/8" + SINGLE},
                {"messages/feed", OPENED_APP, "messages/11/feed" + CLEAR},
                {"messages/support", OPENED_APP, "messages/11/contacts" + CLEAR},
                {"gift-store/orders/5", OPENED_APP, "shop/10/orders/5" + SINGLE},
                {"gift-store/21", OPENED_APP, "shop/10/store/21" + SINGLE},
                {"tasks/5/answers/8", OPENED_APP, "tasks/6/history/8" + SINGLE},
                {"knowledge-base/categories/2/articles/3", OPENED_APP, "infos/13/categories/2/articles/3" + SINGLE},
                // A killed app opens the link in place of the start screens.
                {"tasks/5", KILLED_APP, "tasks/6/tasks/5?isReplaceScreen=true"},
                // A link of the app itself (type and id of a module) is kept.
                {"evaluations/5/tests/3", OPENED_APP, "evaluations/5/tests/3" + SINGLE},
                {"evaluations/5", OPENED_APP, "evaluations/5?isReplaceScreen=true"},
                // Unknown links, and links of other sites, open the profile.
                {"unknown/1", OPENED_APP, "dashboard/1" + CLEAR},
        };
        for (Object[] c : cases) {
            assertEquals((String) c[0], WEB + c[2], converter.convert(WEB + c[0], (ApplicationState) c[1]).getStringUrl());
        }
        assertEquals(WEB + "dashboard/1" + CLEAR, converter.convert("https://example.com/tasks/5", OPENED_APP).getStringUrl());
    }
}
