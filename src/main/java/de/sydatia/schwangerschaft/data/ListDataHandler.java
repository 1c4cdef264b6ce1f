/*
 * Holds the app's checklists as an ordered list of titled lists, each made of titled sections of
 * text items, and keeps one shared handler per process. getInstance first tries to read a saved
 * handler from a file through SerializeUtil and only builds a fresh one, filled with predefined
 * German checklists, when that read gives null. Callers change the shared handler through the add
 * and remove methods and must call commit to write it back; reset drops the shared reference so
 * the next getInstance reads the file again. The callers address lists, sections and rows by
 * position.
 */
package de.sydatia.schwangerschaft.data;

import android.content.Context;

import de.sydatia.schwangerschaft.data.ListItem.Item;
import de.sydatia.schwangerschaft.data.ListItem.SublistItem;
import de.sydatia.schwangerschaft.util.SerializeUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ListDataHandler implements Serializable {

	/**
	 * Java serialization checks this value when reading, so a file written under a different value
	 * will not deserialize into this class.
	 */
	private static final long serialVersionUID = 8343677009801255360L;
	/**
	 * Static, so it is never part of the serialized data; it only caches the handler that
	 * getInstance returns and commit writes.
	 */
	private static ListDataHandler instance;
	/**
	 * Static as well, so every commit and every read uses this one file name whichever object is
	 * involved.
	 */
	private static String fileName = "list.items.object";
	
	/**
	 * The only instance field that gets serialized, so every ListItem it holds must itself be
	 * serializable for commit to succeed. The position of each entry is the index used by the
	 * other methods.
	 */
	private ArrayList<ListItem> listItems;

	/**
	 * A new handler always starts with the five predefined lists at indexes 0 to 4; getInstance
	 * calls this only when no saved handler could be read.
	 */
	public ListDataHandler() {
		listItems = new ArrayList<ListItem>();
		
		addPredefinedItems();		
	}
	
	/**
	 * The file is read only while the cached reference is null, so after the first call the
	 * in-memory state wins over the file until reset is called. A null result from deSerialize
	 * falls through to a fresh handler, which is not written to disk until commit runs.
	 */
	public static ListDataHandler getInstance(Context context) {
		if (instance == null) {
			instance = (ListDataHandler) SerializeUtil
					.deSerialize(context, fileName);
		}

		if (instance == null) {
			instance = new ListDataHandler();
		}

		return instance;
	}

	/**
	 * Writes the static shared instance rather than this object, so calling it on a separately
	 * constructed handler still saves whatever getInstance handed out. Nothing is written after
	 * reset until getInstance has set the instance again.
	 */
	public void commit(Context context) {
		if (instance != null) {

			SerializeUtil.serialize(context, fileName, instance);
		}

	}

	/**
	 * Only clears the cached reference; unsaved changes held by the old handler are lost to
	 * getInstance, which will load the last committed file instead.
	 */
	public void reset() {
		instance = null;
	}	

	/**
	 * Returns the live list, not a copy, so changes made through it act on the handler directly
	 * and are saved by the next commit.
	 */
	public ArrayList<ListItem> getListItems() {
		return listItems;
	}
	
	public void addListItem(ListItem listItem) {
		listItems.add(listItem);
	}

	/**
	 * Each top-level ListItem is appended to listItems first and then titled and filled; this
	 * works because the list keeps the reference, so later setters and section adds still show up.
	 * The append order fixes the indexes: baby equipment 0, hospital bag 1, pram purchase 2, birth
	 * gifts 3, sleeping place 4.
	 */
	private void addPredefinedItems() {

		ListItem listItem = new ListItem();
		addListItem(listItem);
		listItem.setTitle("Babyausstattung");
		listItem.setDescription("Außer Liebe und Geborgenheit: Alles, was ein Baby für den Anfang braucht.");

		// Bekleidung

		SublistItem liste = new SublistItem();
		liste.title = "Bekleidung";

		liste.items.add(new Item("4-6 Bodys (Größe 56 oder 62)"));
		liste.items
				.add(new Item(
						"4-6 Oberteile - Baby-Langarmshirts oder leichte Pullis"));
		liste.items.add(new Item("4 Strampler (Größe 56 oder 62)"));
		liste.items.add(new Item("2-3 Paar Söckchen oder 1 Paar Schuhe"));
		liste.items
				.add(new Item("3-4 einteilige Schlafanzüge (Größe 56 oder 62)"));
		liste.items.add(new Item("1 Stubenhäubchen"));
		liste.items
				.add(new Item(
						"1 Jacke + Mütze + Fäustlinge (je nach Jahreszeit)"));

		// Sections appear in the order they are appended to sublistItems, which is also the
		// section index that removeListItem expects.
		listItem.sublistItems.add(liste);

		// Einrichtung

		liste = new SublistItem();
		liste.title = "Einrichtung";

		liste.items
				.add(new Item(
						"Stubenwagen oder Wiege mit Bettlaken und Decke bzw. 1 der Jahreszeit angepasster Schlafsack (der Kinderwagen kann auch als Bettchen genutzt werden, Plastik dann mit gutem Stoff verkleiden)"));
		liste.items.add(new Item("Wickelgelegenheit (z.B. Wickelkommode)"));
		liste.items.add(new Item("1 Wickelauflage"));
		liste.items.add(new Item("1 Windeleimer mit Deckel"));
		liste.items.add(new Item("evtl. 1 Spieluhr"));
		liste.items.add(new Item("evtl. 1 Wickeltisch-Heizstrahler"));
		liste.items.add(new Item("evtl. 1 Babyfon"));

		liste.items
				.add(new Item(
						"Auf eine Baby-Badewanne können Sie zumindest für den Anfang getrost verzichten. Anfangs reichen das Waschbecken oder ein normaler 10-Liter Wassereimer vollkommen aus und später freut sich Ihr Kind, wenn es gemeinsam mit Mutter oder Vater in der großen Wanne baden darf."));

		listItem.sublistItems.add(liste);

		// Pflege

		liste = new SublistItem();
		liste.title = "Pflege";

		liste.items
				.add(new Item(
						"6-8 Mullwind eln als Spucktücher (auch als Kopfunterlage sehr gut)"));
		liste.items.add(new Item("Windeln und Überziehhöschen"));
		liste.items.add(new Item(
				"Pflegemittel, Babyöl und Feuchttücher für unterwegs"));
		liste.items.add(new Item("2 Badetücher mit Kapuze"));
		liste.items.add(new Item("1 Badethermometer"));
		liste.items.add(new Item("1 Fieberthermometer"));
		liste.items.add(new Item("1 Babybürste"));

		listItem.sublistItems.add(liste);

		// Stillen oder Füttern

		liste = new SublistItem();
		liste.title = "Stillen oder Füttern";

		liste.items.add(new Item("1 Stillkissen"));
		liste.items.add(new Item("Stilleinlagen"));
		liste.items.add(new Item("evtl. 1 Milchpumpe"));
		liste.items
				.add(new Item(
						"6 Milchfläschchen aus Glas oder Plastik mit Saugern in Größe 1"));
		liste.items.add(new Item("Teefläschchen mit Teesauger"));
		liste.items
				.add(new Item("Baby-Anfangsnahrung (Hebamme fragen)"));
		liste.items.add(new Item("1 Flaschenbürste und Saugerbürste"));
		liste.items
				.add(new Item(
						"1 Babykostwärmer (Fläschchen lassen sich aber auch gut im Wasserbad auf dem Herd erwärmen)"));
		liste.items
				.add(new Item(
						"1 Sterilisator (Flaschen und Aufsätze können auch in einem großen Topf ausgekocht werden"));
		liste.items.add(new Item("1 Thermobox für die Flasche"));
		liste.items
				.add(new Item(
						"evtl. 1 Thermos-Flasche für die Flaschenzubereitung unterwegs"));
		liste.items.add(new Item("evtl. 1 Babywaage"));
		liste.items.add(new Item("evtl. Schnuller"));
		liste.items.add(new Item("Lätzchen"));

		listItem.sublistItems.add(liste);

		// Unterwegs

		liste = new SublistItem();
		liste.title = "Unterwegs";

		liste.items
				.add(new Item(
						"1 Kinderwagen und/oder Tragetuch/Tragesack"));
		liste.items
				.add(new Item(
						"1 Zudecke oder Fußsack für den Kinderwagen"));
		liste.items.add(new Item(
						"bei Bedarf 1 altersgerechter Autositz und Sonnenblenden"));
		liste.items.add(new Item("1 Babydecke"));
		liste.items.add(new Item("evtl. 1 Wickeltasche"));
		liste.items.add(new Item("evtl. 1 Reisebett"));

		listItem.sublistItems.add(liste);

		// The ListItem variable is reused in the same way as liste: a new object is assigned
		// before the next list is added, so the earlier list keeps its sections.
		listItem = new ListItem();
		addListItem(listItem);
		listItem.setTitle("Klinktasche");
		listItem.setDescription("Wenn es soweit ist, kann es plötzlich schnell gehen. Packen Sie die Tasche etwa vier Wochen vor dem Geburtstermin!");

		// für die Geburt

		liste = new SublistItem();
		liste.title = "Für die Geburt";

		liste.items.add(new Item("Mutterpass und Personalausweis"));
		liste.items.add(new Item("Krankenkassen-Chipkarte"));
		liste.items.add(new Item("T-Shirt für die Geburt"));
		liste.items.add(new Item("Bademantel"));
		liste.items.add(new Item("warme Socken"));
		liste.items.add(new Item("Hausschuhe"));
		liste.items.add(new Item("Haarband bei längeren Haaren"));
		liste.items
				.add(new Item(
						"Brille, wenn Sie Kontaktlinsen tragen"));
		liste.items.add(new Item("Massageöl, Badezusatz"));
		liste.items.add(new Item("Pflege für trockene Lippen"));
		liste.items
				.add(new Item("CDs und CD-Player oder MP3-Player"));
		liste.items.add(new Item("Sekt (für hinterher)"));
		liste.items.add(new Item("Kamera"));
		liste.items.add(new Item("Verpflegung und Getränke"));
		liste.items
				.add(new Item(
						"Traubenzucker (wenn die Kräfte nachlassen)"));
		liste.items
				.add(new Item(
						"bei einer geplanten ambulanten Geburt müssen auch Kleidung und Autositz für das Baby mitgebracht werden"));

		listItem.sublistItems.add(liste);

		// für die Wochenstation

		liste = new SublistItem();
		liste.title = "Für die Wochenstation";

		liste.items
				.add(new Item(
						"Nachthemden oder Schlafanzüge, die vorne aufzuknöpfen sind"));
		liste.items.add(new Item("Wasch- und Kosmetikutensilien"));
		liste.items.add(new Item("Still-BHs"));
		liste.items.add(new Item("große Unterhosen"));
		liste.items.add(new Item("Adressbuch und Schreibzeug"));
		liste.items.add(new Item("Handy und Ladegerät"));
		liste.items.add(new Item("Geld"));
		liste.items
				.add(new Item(
						"für die Heimfahrt ein paar Kleidungsstücke, die Ihnen im fünften oder sechsten Monat gepasst haben"));

		listItem.sublistItems.add(liste);

		// für das Baby

		liste = new SublistItem();
		liste.title = "Für das Baby";

		liste.items.add(new Item("2 Bodys Größe 56 oder 62"));
		liste.items
				.add(new Item(
						"2 Hemdchen und 2 Strampler je nach Jahreszeit"));
		liste.items.add(new Item("Spucktücher"));
		liste.items.add(new Item("Jacke und Mütze für die Heimfahrt"));
		liste.items
				.add(new Item(
						"evtl. Tragetasche mit Bettzeug, Schlafsack oder leichter Babydecke"));
		liste.items.add(new Item("1 Windel"));

		listItem.sublistItems.add(liste);

		listItem = new ListItem();
		addListItem(listItem);
		listItem.setTitle("Kinderwagenkauf");
		listItem.setDescription("Checkliste für den Kinderwagenkauf");

		// Zu tun

		liste = new SublistItem();
		liste.title = "Zu tun";

		liste.items.add(new Item(
				"Modellauswahl (Kombi- oder klassischer Kinderwagen)"));
		liste.items
				.add(new Item(
						"Travelsystem (Kauf der passenden Module wie Adapter und Babyschale)"));
		liste.items
				.add(new Item("Gewichts-Check (häufiger Transport mit dem Auto?)"));
		liste.items
				.add(new Item(
						"Größen-Check (Platzbedarf im Hausflur oder Eingangsbereich)"));
		liste.items
				.add(new Item(
						"Kofferraumtest (passt der Wagen zusammengeklappt problemlos in den Kofferraum?)"));
		liste.items
				.add(new Item(
						"Räder-Check (Geländetauglich oder flexibel für die Stadt?)"));
		liste.items
				.add(new Item(
						"Sicherheits-Check (TÜV, ADAC oder Stiftung Warentest Siegel"));

		listItem.sublistItems.add(liste);

		listItem = new ListItem();
		addListItem(listItem);
		listItem.setTitle("Geschenke zur Geburt");
		listItem.setDescription("Was soll ich mir zur Geburt wünschen? Anregungen gibt unsere Liste.");

		// Beschauliches

		liste = new SublistItem();
		liste.title = "Beschauliches";

		liste.items.add(new Item("Babyalbum"));
		liste.items
				.add(new Item("Schutzengel-Anhänger mit Kettchen"));
		liste.items
				.add(new Item(
						"Kinder-Essbesteck (evt. mit eingraviertem Namen)"));
		liste.items
				.add(new Item(
						"Geburtsuhr mit Namen und Geburtsdaten des Babys"));
		liste.items.add(new Item("Individuelles Horoskop"));
		liste.items
				.add(new Item(
						"Nett eingepackte Tageszeitung vom Geburtstag des Kindes"));
		liste.items
				.add(new Item(
						"Modelliermasse, um einen Hand- oder Fußabdruck vom Baby zu machen"));
		liste.items.add(new Item("Schmusetuch"));
		liste.items
				.add(new Item(
						"Holz-Buchstaben für ein Türschild mit dem Namen des Babys"));
		liste.items
				.add(new Item(
						"Schatzkästchen für Andenken an die ersten Lebensmonate"));

		listItem.sublistItems.add(liste);

		// Verspieltes

		liste = new SublistItem();
		liste.title = "Verspieltes";

		liste.items
				.add(new Item(
						"Holzrassel oder anderes kleines Holzspielzeug"));
		liste.items.add(new Item(
				"Spiel-Spirale für Bett- und Laufstallrand"));
		liste.items.add(new Item(
				"Mobile über Wickeltisch oder Bettchen"));
		liste.items
				.add(new Item(
						"Textiles Mobile, das sich am Maxi Cosi mit Klettverschluss befestigen lässt"));
		liste.items.add(new Item("Krabbeldecke mit Spielbogen"));
		liste.items
				.add(new Item(
						"Schmusetier von Steiff, Chicco, Fehn, Sigikid, Sterntaler oder Käthe Kruse"));

		listItem.sublistItems.add(liste);

		// Nützliches

		liste = new SublistItem();
		liste.title = "Nützliches";

		liste.items
				.add(new Item(
						"Beißringe (erkundigen, welche schadstofffrei sind)"));
		liste.items
				.add(new Item(
						"Wickelzubehör (Wickeltasche, Windeln, Feuchttücher, Zinksalbe, Wundschutzcreme)"));
		liste.items.add(new Item("Weiche, gute Plastiklöffel"));
		liste.items.add(new Item("Lätzchen"));
		liste.items.add(new Item("Kirschkernkissen"));
		liste.items.add(new Item("Pflegeset"));
		liste.items.add(new Item("Schnullerkette"));
		liste.items.add(new Item("Lederschühchen"));
		liste.items.add(new Item("Babydecke"));
		liste.items.add(new Item("Kochbuch für Babybrei"));
		liste.items
				.add(new Item(
						"Gutscheine, z.B. von einem Drogeriemarkt oder für einen Fotografen"));
		liste.items.add(new Item("Molton-Tücher"));
		liste.items.add(new Item("Bade-Ausstattung"));
		liste.items.add(new Item("Bade-Windelhose für Babyschwimmen"));
		liste.items.add(new Item("Kinderbettwäsche"));
		liste.items.add(new Item("Kinderliederbuch"));

		listItem.sublistItems.add(liste);

		// Großes

		liste = new SublistItem();
		liste.title = "Großes";

		liste.items.add(new Item("Kinderstuhl"));
		liste.items
				.add(new Item(
						"Sparbuch, das per Dauerauftrag monatlich mit kleinem Betrag bestückt wird"));
		liste.items.add(new Item("Baby-Tragetuch"));
		liste.items.add(new Item("Lammfell"));
		liste.items.add(new Item("Schaukelpferdv"));

		listItem.sublistItems.add(liste);

		// für die Mutter

		liste = new SublistItem();
		liste.title = "Für die Mutter";

		liste.items.add(new Item("Schöner Fotobilderrahmen"));
		liste.items.add(new Item("Schachtel leckere Pralinen"));
		liste.items.add(new Item("Pflegeöl"));
		liste.items.add(new Item("Hautschutzpflege"));
		liste.items.add(new Item("Duschcreme"));
		liste.items.add(new Item("Badezusatz"));
		liste.items
				.add(new Item(
						"Yogi Bayan-Tees zum Wachwerden (Reformhaus)"));
		liste.items.add(new Item(
				"Essen auf Rädern für die ersten Tage zu Hause"));
		// Embedded newline characters make this a single item whose text spans several lines, with
		// each line starting with a dash; the item after it follows the same pattern.
		liste.items
				.add(new Item(
						"Gutscheine für\n- Babysitten, während Mama zum Friseur, Shoppen, Schwimmen gehen kann\n- Hausputz\n- einen Großeinkauf\n- eine Bügel-Orgie\n- eine Entspannungs-Massage"));
		liste.items
				.add(new Item(
						"Bücher:\n- \"Babys erstes Jahr\"\n- \"Babyjahre\" von Remo Largo\n- \"Das Stillbuch\" von Hannah Lothrop"));

		listItem.sublistItems.add(liste);

		// Vorsicht bei...

		liste = new SublistItem();
		liste.title = "Vorsicht bei...";

		liste.items
				.add(new Item(
						"Stofftieren (können wunderschön sein, werden aber meist inflationär häufig verschenkt)"));
		liste.items
				.add(new Item(
						"Stramplern (werden oft dutzendweise verschenkt)"));
		liste.items
				.add(new Item(
						"Spieluhren (auch sehr beliebt, daher oft zu häufig vorhanden)"));
		liste.items
				.add(new Item(
						"Größerer Kleidung (Gefahr, dass z.B. Sommersachen dem Baby erst im Winter passen)"));
		liste.items
				.add(new Item(
						"Schnullern  (wenn überhaupt, suchen Eltern den gerne selbst aus)"));
		liste.items
				.add(new Item(
						"Wickeltaschen (finden viele unnötig und zu wuchtig)"));

		listItem.sublistItems.add(liste);
		
		listItem = new ListItem();
		addListItem(listItem);
		listItem.setTitle("Babys Schlafplatz");
		listItem.setDescription("Wiege & Co und was Babys sonst noch das Schlafen leichter macht.");

		// Basics

		liste = new SublistItem();
		liste.title = "Basics";

		// These first three items are meant as alternatives, which is why two of them end in
		// "oder" rather than standing alone.
		liste.items.add(new Item("Höhenverstellbares stabiles Gitterbett (ca. 70 x 140 cm Liegefläche) oder"));
		liste.items.add(new Item("Beistellbettchen"
				+ "(ab ca. 40 x 80 cm Liegefläche) oder"));
		liste.items.add(new Item("Wiege/ Stubenwagen (ca. 50 x 90 cm Liegefläche)"));
		liste.items.add(new Item("Gute Kindermatratze für den jeweiligen Schlafplatz mit waschbarem Bezug"));
				
		liste.items.add(new Item("2-3 Spannbezüge für die Kindermatratze"));
		liste.items.add(new Item("2-3 Schlafsäcke (Sommer- oder Winterschlafsäcke)"));
		liste.items.add(new Item("3-4 Schlafanzüge / Strampler"));
		
		listItem.sublistItems.add(liste);
		
		// Optional

		liste = new SublistItem();
		liste.title = "Optional";

		liste.items.add(new Item("Nestchen"));
		liste.items.add(new Item("Schmusetuch"));
		liste.items.add(new Item("Flaches Kissen"));
		liste.items.add(new Item("Nachtlicht"));
		liste.items.add(new Item("Spieluhr"));
		liste.items.add(new Item("Babyfon"));
		liste.items.add(new Item("Kleine Decke"));
		
		listItem.sublistItems.add(liste);
		
		// Nützliches griffbereit

		liste = new SublistItem();
		liste.title = "Nützliches griffbereit";

		liste.items.add(new Item("Spucktücher"));
		liste.items.add(new Item("Windeln / Feuchttücher"));
		liste.items.add(new Item("Schnuller"));
		
		listItem.sublistItems.add(liste);
		
		// Für stillende Mütter

		liste = new SublistItem();
		liste.title = "Für stillende Mütter";

		liste.items.add(new Item("Stillnachthemd"));
		liste.items.add(new Item("Stillkissen"));
		liste.items.add(new Item("Stilleinlagen"));
		
		listItem.sublistItems.add(liste);
		
	}
	
	/**
	 * Delegates to ArrayList.get, so an index outside 0 to size minus 1 throws
	 * IndexOutOfBoundsException.
	 */
	public ListItem getListItem(int index) {
		return listItems.get(index);
	}
	
	/**
	 * Looks up the list by position with the same bounds rule as getListItem and leaves the choice
	 * of section to ListItem.getCustomListItem.
	 */
	public ListItem.SublistItem getCustomListItem(int index) {
		ListItem listItem = getListItem(index);
		return listItem.getCustomListItem();
	}

	
	/**
	 * Appends a new section titled "Meine Liste" at the end of the chosen list's sections,
	 * starting with one empty item whose checkbox flag is the argument. The section is returned so
	 * the caller can fill it; it is only persisted once commit runs.
	 */
	public ListItem.SublistItem addCustomListItem(int index, boolean isCheckBoxListItem) {
		ListItem.SublistItem liste = new ListItem.SublistItem();
		liste.title = "Meine Liste";
		
		// The section starts with one item rather than none, which matters because removeListItem
		// drops any section once its item count falls to zero.
		Item item = new ListItem.Item("");
		item.isCheckBoxListItem = isCheckBoxListItem;
		
		liste.items.add(item);
		
		getListItem(index).sublistItems.add(liste);
		
		return liste;
	}
	
	/**
	 * All three arguments are positions, so these are the int overloads of ArrayList.remove,
	 * removing by index rather than by value. Removal cascades upward: an emptied section is
	 * dropped, then an emptied list is dropped. For example, removing row 0 from a list whose only
	 * section has one item removes that item, the section and the list, so every later list moves
	 * down one index.
	 */
	public void removeListItem(int index, int section, int row) {
		ListItem listItem = getListItem(index);
		
		listItem.sublistItems.get(section).items.remove(row);
		// The section is looked up again by the same index after the removal, which works because
		// removing a row does not shift the positions of sections.
		if (listItem.sublistItems.get(section).items.size() == 0) {
			listItem.sublistItems.remove(section);
		}
		// Checked after any section removal, so a list with no sections left is taken out of
		// listItems, including a predefined one.
		if (listItem.sublistItems.size() == 0) {
			listItems.remove(index);
		}
	}
	
	/**
	 * Drops a whole list with all its sections at once, and every later list moves down one index.
	 * Nothing is saved to the file until commit is called.
	 */
	public void removeItem(int index) {
		listItems.remove(index);
	}

}
