/*
 * Keeps a lazily built static registry that maps each action id to a pair of title and icon
 * resources, and groups the registered ids into named categories for an action picker. Every
 * lookup method checks the shared map and calls initActions first when it is null, so callers need
 * no setup call. buildCategories filters its fixed id lists through that registry,
 * findCategoryIndex searches the result, and getTitle, getIcon and getDefaultIcon read single
 * entries. A separate static set of hidden ids is stored by setHiddenActions and queried by
 * isHidden.
 */
package app.action;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import res.Drawables;
import res.Messages;
import util.ActionEntry;

public abstract class ActionCatalog
{
    /**
     * Registry from boxed action id to an ActionEntry whose first value is the title resource and
     * whose second is the icon resource; null until the first lookup or an explicit initActions
     * call.
     */
    private static HashMap actionsById = null;
    /**
     * Set of hidden ids given to setHiddenActions; null means no id is hidden.
     */
    private static HashSet hiddenActions = null;

    /**
     * Returns name-to-id-list pairs in display order: Actions, System, Media, Application and,
     * when includeScreenOffActions is true, Screen Off Actions. Within a category the ids keep the
     * order of the calls below, not numeric order. Any id missing from the registry is dropped, so
     * id 4 is absent below API 24. A null context yields an empty list.
     */
    public static List<ActionEntry<String, List>> buildCategories(Context context, boolean includeScreenOffActions)
    {
        List categories = new ArrayList();
        if (context != null)
        {
            List standardActions = new ArrayList();
            addIfRegistered(standardActions, 1);
            addIfRegistered(standardActions, -3);
            addIfRegistered(standardActions, -2);
            addIfRegistered(standardActions, -1);
            addIfRegistered(standardActions, 6);
            addIfRegistered(standardActions, 2);
            addIfRegistered(standardActions, 5);
            addIfRegistered(standardActions, 15);
            addIfRegistered(standardActions, 4);
            addIfRegistered(standardActions, 9);
            addIfRegistered(standardActions, 3);
            addIfRegistered(standardActions, 10);
            addIfRegistered(standardActions, 13);
            addIfRegistered(standardActions, 14);
            List systemActions = new ArrayList();
            addIfRegistered(systemActions, 8);
            addIfRegistered(systemActions, 28);
            addIfRegistered(systemActions, 32);
            addIfRegistered(systemActions, 33);
            addIfRegistered(systemActions, 25);
            addIfRegistered(systemActions, 26);
            addIfRegistered(systemActions, 27);
            addIfRegistered(systemActions, 29);
            addIfRegistered(systemActions, 30);
            addIfRegistered(systemActions, 39);
            addIfRegistered(systemActions, 31);
            addIfRegistered(systemActions, 40);
            addIfRegistered(systemActions, 34);
            addIfRegistered(systemActions, 35);
            addIfRegistered(systemActions, 36);
            addIfRegistered(systemActions, 37);
            addIfRegistered(systemActions, 38);
            addIfRegistered(systemActions, 11);
            addIfRegistered(systemActions, 12);
            List mediaActions = new ArrayList();
            addIfRegistered(mediaActions, 7);
            addIfRegistered(mediaActions, 19);
            addIfRegistered(mediaActions, 20);
            addIfRegistered(mediaActions, 21);
            addIfRegistered(mediaActions, 22);
            addIfRegistered(mediaActions, 23);
            List appActions = new ArrayList();
            addIfRegistered(appActions, 16);
            addIfRegistered(appActions, 17);
            addIfRegistered(appActions, 24);
            addIfRegistered(appActions, 18);
            categories.add(new ActionEntry("Actions", standardActions));
            categories.add(new ActionEntry("System", systemActions));
            categories.add(new ActionEntry("Media", mediaActions));
            categories.add(new ActionEntry("Application", appActions));
            // Ids 41 to 43 are listed only here, so with the flag false they belong to no
            // category.
            if (includeScreenOffActions)
            {
                List screenOffActions = new ArrayList();
                addIfRegistered(screenOffActions, 41);
                addIfRegistered(screenOffActions, 42);
                addIfRegistered(screenOffActions, 43);
                categories.add(new ActionEntry("Screen Off Actions", screenOffActions));
            }
        }
        return categories;
    }

    /**
     * Returns the entry's second value, the icon resource. An id with no entry, such as 0,
     * anything outside -3..43, or 4 below API 24, makes requireNonNull throw NullPointerException.
     */
    public static Integer getIcon(int actionId)
    {
        if (ActionCatalog.actionsById == null)
        {
            initActions();
        }
        ActionEntry entry = (ActionEntry) ActionCatalog.actionsById.get(actionId);
        Objects.requireNonNull(entry);
        return (Integer) entry.second;
    }

    /**
     * Ids 0 to 4 have fixed icons here. Id 0 is not in the registry and id 3 maps to actionIcon17.
     * Other ids fall back to getIcon, which fills the registry first if no lookup has done so yet.
     */
    public static Integer getDefaultIcon(int actionId)
    {
        Integer result;
        switch (actionId)
        {
            case 0:
                result = Drawables.defaultIcon0;
                break;
            case 1:
                result = Drawables.defaultIcon1;
                break;
            case 2:
                result = Drawables.defaultIcon2;
                break;
            case 3:
                result = Drawables.actionIcon17;
                break;
            // Id 4 gets its icon here even below API 24, where it has no registry entry and
            // getIcon would throw.
            case 4:
                result = Drawables.defaultIcon4;
                break;
            default:
                result = getIcon(actionId);
                break;
        }
        return result;
    }

    /**
     * Returns the index of the first category that holds action. The categories are built with
     * screen-off ids included, so ids 41 to 43 give 4. Example: 7 is in Media, giving 2. A null
     * context or an unlisted id such as 0 returns 1, the System index, rather than an error.
     */
    public static int findCategoryIndex(Context context, int action)
    {
        if (context == null)
        {
            return 1;
        }

        List categories = buildCategories(context, true);
        for (int i = 0; i < categories.size(); i++)
        {
            ActionEntry entry = (ActionEntry) categories.get(i);
            List actions = (List) entry.second;
            // The int boxes to Integer, which compares equal to the boxed ids that addIfRegistered
            // stored.
            if (actions.contains(action))
            {
                return i;
            }
        }

        return 1;
    }

    /**
     * Same lookup as getIcon, but it returns the entry's first value, the title resource, and
     * throws the same way for unregistered ids.
     */
    public static Integer getTitle(int actionId)
    {
        if (ActionCatalog.actionsById == null)
        {
            initActions();
        }

        ActionEntry entry = (ActionEntry) ActionCatalog.actionsById.get(actionId);
        Objects.requireNonNull(entry);
        return (Integer) entry.first;
    }

    /**
     * Appends actionId only when the registry has it. This is the one step where version-dependent
     * ids drop out of the categories.
     */
    private static void addIfRegistered(List category, int actionId)
    {
        if (ActionCatalog.actionsById == null)
        {
            initActions();
        }

        if (ActionCatalog.actionsById.containsKey(actionId))
        {
            category.add(actionId);
        }
    }

    /**
     * Replaces the registry with a freshly built map on every call, so repeated calls rebuild it
     * rather than add to it. Several ids share an icon: 34, 35 and 40 use actionIcon31, and 37, 38
     * and 39 use actionIcon30.
     */
    public static void initActions()
    {
        ActionCatalog.actionsById = new HashMap();
        actionsById.put(-3, new ActionEntry(Messages.actionTitleMinus3, Drawables.actionIconMinus3));
        actionsById.put(-2, new ActionEntry(Messages.actionTitleMinus2, Drawables.actionIconMinus2));
        actionsById.put(-1, new ActionEntry(Messages.actionTitleMinus1, Drawables.actionIconMinus1));
        actionsById.put(1, new ActionEntry(Messages.actionTitle1, Drawables.actionIcon1));
        actionsById.put(2, new ActionEntry(Messages.actionTitle2, Drawables.actionIcon2));
        int sdkInt = Build.VERSION.SDK_INT;
        actionsById.put(3, new ActionEntry(Messages.actionTitle3, Drawables.actionIcon3));
        actionsById.put(5, new ActionEntry(Messages.actionTitle5, Drawables.actionIcon5));
        // Id 4 is registered only on API 24 or later, and the category lists and title and icon
        // lookups for it follow from this check.
        if (sdkInt >= 24)
        {
            actionsById.put(4, new ActionEntry(Messages.actionTitle4, Drawables.actionIcon4));
        }
        actionsById.put(6, new ActionEntry(Messages.actionTitle6, Drawables.actionIcon6));
        actionsById.put(7, new ActionEntry(Messages.actionTitle7, Drawables.actionIcon7));
        actionsById.put(8, new ActionEntry(Messages.actionTitle8, Drawables.actionIcon8));
        actionsById.put(9, new ActionEntry(Messages.actionTitle9, Drawables.actionIcon9));
        actionsById.put(10, new ActionEntry(Messages.actionTitle10, Drawables.actionIcon10));
        actionsById.put(11, new ActionEntry(Messages.actionTitle11, Drawables.actionIcon11));
        actionsById.put(12, new ActionEntry(Messages.actionTitle12, Drawables.actionIcon12));
        actionsById.put(13, new ActionEntry(Messages.actionTitle13, Drawables.actionIcon13));
        actionsById.put(14, new ActionEntry(Messages.actionTitle14, Drawables.actionIcon14));
        actionsById.put(15, new ActionEntry(Messages.actionTitle15, Drawables.actionIcon15));
        actionsById.put(16, new ActionEntry(Messages.actionTitle16, Drawables.actionIcon16));
        actionsById.put(17, new ActionEntry(Messages.actionTitle17, Drawables.actionIcon17));
        actionsById.put(18, new ActionEntry(Messages.actionTitle18, Drawables.actionIcon18));
        actionsById.put(19, new ActionEntry(Messages.actionTitle19, Drawables.actionIcon19));
        actionsById.put(20, new ActionEntry(Messages.actionTitle20, Drawables.actionIcon20));
        actionsById.put(21, new ActionEntry(Messages.actionTitle21, Drawables.actionIcon21));
        actionsById.put(22, new ActionEntry(Messages.actionTitle22, Drawables.actionIcon22));
        actionsById.put(23, new ActionEntry(Messages.actionTitle23, Drawables.actionIcon23));
        actionsById.put(24, new ActionEntry(Messages.actionTitle24, Drawables.actionIcon24));
        actionsById.put(25, new ActionEntry(Messages.actionTitle25, Drawables.actionIcon25));
        actionsById.put(26, new ActionEntry(Messages.actionTitle26, Drawables.actionIcon26));
        actionsById.put(27, new ActionEntry(Messages.actionTitle27, Drawables.actionIcon27));
        actionsById.put(28, new ActionEntry(Messages.actionTitle28, Drawables.actionIcon28));
        actionsById.put(29, new ActionEntry(Messages.actionTitle29, Drawables.actionIcon29));
        actionsById.put(30, new ActionEntry(Messages.actionTitle30, Drawables.actionIcon30));
        actionsById.put(31, new ActionEntry(Messages.actionTitle31, Drawables.actionIcon31));
        actionsById.put(32, new ActionEntry(Messages.actionTitle32, Drawables.actionIcon32));
        actionsById.put(33, new ActionEntry(Messages.actionTitle33, Drawables.actionIcon33));
        actionsById.put(34, new ActionEntry(Messages.actionTitle34, Drawables.actionIcon31));
        actionsById.put(35, new ActionEntry(Messages.actionTitle35, Drawables.actionIcon31));
        actionsById.put(36, new ActionEntry(Messages.actionTitle36, Drawables.actionIcon36));
        actionsById.put(37, new ActionEntry(Messages.actionTitle37, Drawables.actionIcon30));
        actionsById.put(38, new ActionEntry(Messages.actionTitle38, Drawables.actionIcon30));
        actionsById.put(39, new ActionEntry(Messages.actionTitle39, Drawables.actionIcon30));
        actionsById.put(40, new ActionEntry(Messages.actionTitle40, Drawables.actionIcon31));
        // The screen-off entries reuse the titles and icons of actions 1 and 33
        actionsById.put(41, new ActionEntry(Messages.actionTitle1, Drawables.actionIcon1));
        actionsById.put(42, new ActionEntry(Messages.actionTitle42, Drawables.actionIcon42));
        actionsById.put(43, new ActionEntry(Messages.actionTitle33, Drawables.actionIcon33));
    }

    /**
     * Keeps a reference to the given set rather than a copy, so later changes to that set are seen
     * by isHidden; passing null unhides every id.
     */
    public static void setHiddenActions(final HashSet hiddenActions)
    {
        ActionCatalog.hiddenActions = hiddenActions;
    }

    /**
     * Returns false when no set has been given; otherwise the id is boxed and checked for
     * membership.
     */
    public static boolean isHidden(int id)
    {
        return (ActionCatalog.hiddenActions != null) && ActionCatalog.hiddenActions.contains(id);
    }
}
