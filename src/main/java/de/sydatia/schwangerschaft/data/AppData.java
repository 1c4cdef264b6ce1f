/*
 * Holds the app's fixed content: one pregnancy text entry per week from 2 to 40, three shared font
 * references and a delay constant. When the class loads, Java first runs the field initializer
 * that creates the entry list and then the static block that appends the entries, so the list is
 * full before any static method can run. getItems hands that list to callers.
 * getStringForSydatiaAlarm picks one entry by week number and joins its title and first detail
 * into a single German notification line. The typefaces stay null until initTypeface is called
 * with a Context that can reach the app's assets.
 */
package de.sydatia.schwangerschaft.data;

import android.content.Context;
import android.graphics.Typeface;

import de.sydatia.schwangerschaft.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Final and made only of static members, so it works as a process-wide holder. Nothing here needs
 * an instance, and all state it keeps lives as long as the class stays loaded in the process.
 */
public final class AppData {

	/**
	 * Public shared constant typed as long, so it can be passed straight to APIs that take long
	 * values without a cast. The number has no unit attached here; callers decide how to read it.
	 */
	public final static long SPLASH_SCREEN_DELAY = 3000;
	/**
	 * Three font slots shared by every caller. They start as null, and only initTypeface sets
	 * them, so code that reads them before that call gets null. They are public and not final, so
	 * a later initTypeface call, or any other class, can replace them.
	 */
	public static Typeface typefaceBoloLight, typefaceBoloMedium, typefaceBoloRegular;
	
	/**
	 * Loads three font files from the app's assets through the given Context's AssetManager and
	 * stores them in the static slots above. It must run before any code reads those fields. Each
	 * call makes new Typeface objects and overwrites the ones already stored. The paths are
	 * relative to the assets root and must match the packaged file names exactly.
	 */
	public static void initTypeface(Context context) {
		// Each createFromAsset call reads and parses one font file, so one call to this method
		// does that work three times. Calling it once, early, keeps the cost away from later
		// screens. The order is Light, Medium, Regular, and each result goes into the field of the
		// same weight.
		typefaceBoloLight = Typeface.createFromAsset(context.getAssets(), "fonts/BuloRounded-Light.ttf");
		typefaceBoloMedium = Typeface.createFromAsset(context.getAssets(), "fonts/BuloRounded-Medium.ttf");
		typefaceBoloRegular = Typeface.createFromAsset(context.getAssets(), "fonts/BuloRounded-Regular.ttf");
		
	}
	
	/**
	 * Backing list for all week entries. A field initializer creates it, and Java runs static
	 * initializers in source order, so this line runs before the static block below fills it. The
	 * block must stay below this declaration: above it, the block's reads of the field would be
	 * illegal forward references and would not compile. Nothing in this class removes entries, so
	 * after loading the list holds the 39 entries appended below, unless a caller changes it
	 * through getItems.
	 */
	private static ArrayList<MeinBabyItem> meinBabyitems = new ArrayList<AppData.MeinBabyItem>();

	/**
	 * One week's display data: the week number, optional size figures as ready-made text, a title,
	 * up to three heading/detail pairs, an optional tip pair and a drawable id. All fields are
	 * public and mutable, and there is no constructor logic, so the static block sets them one at
	 * a time. Any field it skips keeps Java's default of null or 0. Every field is a primitive or
	 * a String, so the whole object can go through Java serialization, for example with
	 * ObjectOutputStream or where Android accepts a Serializable.
	 */
	public static class MeinBabyItem implements Serializable {

		/**
		 * Fixed stream identifier for Java serialization. A serialized instance is read back only
		 * when the reading class declares the same value, so changing it makes any instance
		 * written earlier fail to deserialize. Keeping it fixed also lets fields be added later:
		 * older data still loads, and the new fields get their defaults.
		 */
		private static final long serialVersionUID = -6954289276802446182L;

		/**
		 * Position of the entry in meinBabyitems, taken from a running counter. It starts at 0 and
		 * matches the list position as long as entries are only appended. In the data below it is
		 * always two less than week: index 0 holds week 2 and index 38 holds week 40.
		 */
		public int index;

		/**
		 * Pregnancy week the entry describes, from 2 to 40 with no gaps and no repeats.
		 * getStringForSydatiaAlarm never reads this field. It finds entries by list position and
		 * depends on week being index plus 2.
		 */
		public int week;
		/**
		 * Display text that includes its unit and uses a comma as the decimal mark, for example
		 * "1,5 gr" in week 8, so it is not a number. It is null for weeks 2 to 7. Any code that
		 * compares weights must strip the unit and handle the comma first.
		 */
		public String weight;
		/**
		 * Length as display text, such as "3 mm" or "51 cm". The unit changes from mm to cm at
		 * week 10. It is null for weeks 2 to 4. The field name is spelled as it stands here, and
		 * every reader must use that spelling.
		 */
		public String lenght;

		/**
		 * Short headline for the week. Every entry sets it, and it is the text
		 * getStringForSydatiaAlarm places before the dash in its result.
		 */
		public String title;

		/**
		 * First heading/detail pair. heading1 is "Mein Baby" in every entry except weeks 3 and 4,
		 * where it is null and detail1 still holds the week's only body text. detail1 is set in
		 * every entry; getStringForSydatiaAlarm needs it to fill the part after the dash.
		 */
		public String heading1;
		public String detail1;

		/**
		 * Second pair, headed "Mein Körper" wherever it is present. Both fields are null for weeks
		 * 3 and 4, so the pair is either fully present or fully absent.
		 */
		public String heading2;
		public String detail2;
		
		/**
		 * Third pair, used only in week 5. The static block assigns it nowhere else, so in every
		 * other entry both fields keep Java's default of null. They are not set to null
		 * explicitly, as the other optional fields are.
		 */
		public String heading3;
		public String detail3;

		/**
		 * Optional tip pair. headingHint is either "Tipp" or null, and detailHint is null in
		 * exactly the same entries, so testing either field tells whether the week has a tip.
		 */
		public String headingHint;
		public String detailHint;

		/**
		 * Android drawable resource id from the generated R class, not the image itself. Weeks 2
		 * to 5 share R.drawable.w_1. From week 6 on, each week uses the drawable whose suffix
		 * equals its week number. A new week therefore needs a matching drawable, or the reference
		 * will not compile.
		 */
		public int imageBigRes;
	}

	static {

		// One variable reused for every entry. Each block assigns a fresh MeinBabyItem to it
		// before setting fields, so every list slot holds its own object. Filling the previous
		// object again instead of calling new would leave several slots pointing at the same
		// entry, all showing the last values written.
		MeinBabyItem item;
		// Running counter for the index field. Post-increment returns the current value and then
		// advances it, so the first entry gets 0, the second gets 1, and after the last block the
		// counter stands at 39, the final list size.
		int lastIndex = 0;

		// Every block below follows the same steps: create an item, set its fields, then add it to
		// the list. The order of the add calls fixes the list order, and getStringForSydatiaAlarm
		// maps week numbers onto that order. New weeks must therefore go in week order, with the
		// counter kept in step.
		item = new MeinBabyItem();
		// Index 0 for week 2; the counter moves on to 1 for the next block.
		item.index = lastIndex++;
		item.week = 2;
		// Both size texts are explicitly null; this early week gives no weight and no length.
		item.weight = null;
		item.lenght = null;
		item.title = "Urknall im Bauch";
		// Heading texts are plain literals repeated in each block, not shared constants, so
		// renaming a heading means editing every entry that uses it.
		item.heading1 = "Mein Baby";
		// The literal is written with Unicode escapes, which the compiler turns into the
		// characters before parsing anything else. The stored String therefore holds the letters
		// themselves, not backslash sequences, and its length counts each escape as one char.
		item.detail1 = "Junge oder M\u00e4dchen? Das Geschlecht des Kindes wird vom Mann bestimmt. Seine Samenzellen sind Tr\u00e4ger des X-Chromosoms (dann wird es ein M\u00e4dchen) oder des Y-Chromosoms (es wird ein Junge). Die m\u00e4nnlichen Samenzellen gelten als schneller, haben aber auch eine geringere Lebensdauer, w\u00e4hrend die weiblichen Samenzellen bis zu drei Tage \u00fcberleben k\u00f6nnen. So ist die Wahrscheinlichkeit, einen Jungen zu zeugen, bei Verkehr am Eisprungtag selbst ein wenig h\u00f6her.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Es ist ein ganz besonderer Moment: Der Eisprung findet statt. Jetzt ist die Chance einer Befruchtung optimal. Diese kann aber auch noch 24 Stunden nach dem Eisprung erfolgen. Wenn der m\u00e4nnliche Samen auf die Eizelle trifft und beide miteinander verschmelzen, entsteht die erste Zelle Ihres Babys: die Zygote. Sie enth\u00e4lt bereits alle Anlagen Ihres Kindes: die Augenfarbe, die L\u00e4nge der Nase, die Gr\u00f6\u00dfe der F\u00fc\u00dfe und das Geschlecht!";
		// No tip this week, so both hint fields are null together, matching the rule on the hint
		// fields.
		item.headingHint = null;
		item.detailHint = null;
		// Shared with weeks 3 to 5; the first image tied to its own week comes at week 6.
		item.imageBigRes = R.drawable.w_1;

		// Appended at position 0, matching the index set above. add always appends at the end, so
		// list position and index stay equal only while every entry goes through the counter and
		// nothing is inserted anywhere else.
		meinBabyitems.add(item);

		item = new MeinBabyItem();
		// Index 1 for week 3. getStringForSydatiaAlarm(2) reads position 1, this entry, and prints
		// it as week 3.
		item.index = lastIndex++;
		item.week = 3;
		item.weight = null;
		item.lenght = null;
		item.title = "Wanderung in die Geb\u00e4rmutter";
		// This week has no headings: heading1 and heading2 are both null and all its text sits in
		// detail1. Week 2, by contrast, uses both pairs with headings.
		item.heading1 = null;
		item.detail1 = "In dieser Woche wandert die befruchtete Eizelle durch den Eileiter zur Geb\u00e4rmutter. Auf dem Weg dorthin teilt sie sich weiter und bildet eine kugelige Ansammlung von Zellen, die Morula. Schon auf diesem Weg beginnt der Prozess der Organentwicklung, der bis zur 14. Schwangerschaftswoche andauern wird. Auch einige Eigenschaften Ihres Kindes stehen schon jetzt fest, zum Beispiel Geschlecht, Augen- und Haarfarbe. In der Geb\u00e4rmutter angekommen, nistet sich der kugelige Zellhaufen in die Schleimhaut der Geb\u00e4rmutter ein. Es ist etwa der siebte Tag nach der Befruchtung.";
		item.heading2 = null;
		// detail2 is null along with heading2, so no second pair exists for this week.
		item.detail2 = null;
		item.headingHint = null;
		item.detailHint = null;
		// Still the shared w_1 drawable, as for weeks 2, 4 and 5.
		item.imageBigRes = R.drawable.w_1;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 2. getStringForSydatiaAlarm(3) resolves to this entry.
		item.week = 4;
		item.weight = null;
		item.lenght = null;
		item.title = "Nun sind Sie richtig schwanger!";
		item.heading1 = null;
		// The newline escape inside the literal splits the body into two paragraphs within one
		// String. The + between literals is evaluated at compile time, so the stored value is a
		// single constant. Any caller that shows detail1 as one line gets the break as well.
		item.detail1 = "Wann genau eine Schwangerschaft beginnt, ist umstritten. Manche Experten sprechen erst dann von einer Schwangerschaft, wenn die Einnistung in die Geb\u00e4rmutter stattgefunden hat. Daher sind Sie nun auch f\u00fcr diesen Teil der Fachwelt tats\u00e4chlich und richtig schwanger.\n"
				+ "Doch zun\u00e4chst deutet rein gar nichts auf eine Schwangerschaft hin, obwohl im Inneren Ihres K\u00f6rpers der Organismus bereits auf Hochtouren arbeitet, um Sie f\u00fcr die kommenden neun Monate \"fit\" zu machen. Wenn Sie zum Beispiel eine Temperaturkurve gef\u00fchrt haben, werden Sie vielleicht nun, am Ende der vierten Schwangerschaftswoche (gerechnet seit dem ersten Tag Ihrer letzten Periode) feststellen, dass die Temperatur bei den Messungen oben bleibt. Das ist bereits ein erster Hinweis auf eine m\u00f6gliche Schwangerschaft.";
		item.heading2 = null;
		item.detail2 = null;
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_1;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 5;
		item.weight = null;
		// First entry with a length but still no weight; weights begin at week 8.
		item.lenght = "3 mm";
		item.title = "Der Test ist positiv";
		item.heading1 = "Mein Baby";
		item.detail1 = "Eine Meisterleistung ist vollbracht: Am Ende dieser Woche wird der Embryo bereits ein Herz haben, das schl\u00e4gt! Im Ultraschall ist der Herzschlag allerdings fr\u00fchestens in der sechsten Schwangerschaftswoche zu sehen, manchmal auch erst in der achten.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Wenn Sie einen regelm\u00e4\u00dfigen und durchschnittlich langen Zyklus haben, bleibt jetzt Ihre Monatsblutung aus. Falls Sie einen Schwangerschaftstest machen, wird dieser nun positiv. Ein ganz besonderer Moment! Ist dies der Fall, werden Sie sicher bald einen Termin bei Ihrer Gyn\u00e4kologin oder dem Gyn\u00e4kologen vereinbaren. Es schadet aber auch nicht, damit noch bis zur achten oder neunten Woche zu warten. Dann kann die \u00c4rztin in der ersten Vorsorgeuntersuchung alles noch besser sehen.";
		// The only block that sets heading3 and detail3. Every other entry leaves them at null.
		item.heading3 = "Achtung";
		item.detail3 = "Medikamente sollten Sie ab jetzt nur noch in Absprache mit Ihrem Arzt einnehmen. Alkohol und Zigaretten (und nat\u00fcrlich auch sonstige Drogen) sollten Sie f\u00fcr die n\u00e4chsten Monate und die Zeit nach der Geburt (falls Sie vorhaben zu stillen) einstellen. Sie w\u00fcrden dem ungeborenen Kind schaden.";
		item.headingHint = null;
		item.detailHint = null;
		// Last entry that uses the shared w_1 drawable.
		item.imageBigRes = R.drawable.w_1;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 4. getStringForSydatiaAlarm(5) computes position 4 and lands here, printing
		// "6.Woche!".
		item.week = 6;
		item.weight = null;
		item.lenght = "6 mm";
		item.title = "Das Herzchen schl\u00e4gt!";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ihr Baby hat nun das Aussehen einer kleinen Bohne. Sein Wachstum ist rasant: Innerhalb einer Woche verdoppelt es seine Gr\u00f6\u00dfe. Wesentliche Organe entwickeln sich bereits: Das Herz schl\u00e4gt, Leber, Magen, Darm und Eingeweide formen sich, der Grundstein f\u00fcr das Gehirn wird gelegt, das R\u00fcckenmark ist vorhanden. "
				+ "Und: Arme und Beine zeigen sich als feine Gliederknospen!";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Vielleicht leiden Sie nun an \u00dcbelkeit und Ersch\u00f6pfung, bedingt durch die hormonelle Umstellung, die Ihr K\u00f6rper durchmacht. Vor allem am Morgen kann Ihnen schlecht werden, eventuell m\u00fcssen Sie sich auch \u00fcbergeben. Ist Ihr Appetit verschwunden? Leiden Sie unter Verstopfung? Auch das sind normale Begleiterscheinungen der ersten Schwangerschaftswochen. Energielos schleppen Sie sich durch den Tag, denken vielleicht nach dem Aufstehen schon wieder sehns\u00fcchtig ans Hinlegen. Aber das wird wieder besser!";
		item.headingHint = null;
		item.detailHint = null;
		// From here on the drawable suffix equals the week number: week 6 uses w_6, week 7 uses
		// w_7, and so on up to w_40.
		item.imageBigRes = R.drawable.w_6;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 7;
		item.weight = null;
		item.lenght = "14 mm";
		item.title = "Outing: Ich bin schwanger";
		item.heading1 = "Mein Baby";
		item.detail1 = "Bei Ihrem Embryowerden jetzt rudiment\u00e4r Nase, Ohren und Mund sichtbar. Arme und Beine sind zwar noch sehr kurz, aber H\u00e4nde und F\u00fc\u00dfe nehmen bereits Formen an. Arme und H\u00e4nde entwickeln sich schneller als Beine und F\u00fc\u00dfe. Auch nach der Geburt wird Ihr Kind "
				+ "zuerst greifen k\u00f6nnen \u2013 lange bevor es laufen lernt.";
		item.heading2 = "Mein K\u00f6rper";
		// The newline escape makes a paragraph break in detail2, just as week 4 does in detail1.
		item.detail2 = "Ihre Br\u00fcste wird gr\u00f6\u00dfer und schwerer, die Brustwarzen empfindlicher. Auch sie bereiten sich schon auf ihre sp\u00e4tere Aufgabe, das Stillen, vor.\n"
				+ "Jetzt k\u00f6nnten Sie bereits den Arbeitgeber \u00fcber die Schwangerschaft informieren, damit von Beginn an alle Vorteile des Mutterschutzgesetzes genutzt werden k\u00f6nnen. Vor allem Frauen mit einem Arbeitsplatz, an dem starke Belastungen auftreten (z.B. R\u00f6ntgenassistentin), sollten fr\u00fchzeitig ihre Schwangerschaft mitteilen.";
		// First entry with a tip. From here each entry either pairs "Tipp" with a detailHint or
		// leaves both null.
		item.headingHint = "Tipp";
		item.detailHint = "Tragen Sie einen gut sitzenden B\u00fcstenhalter, um einer \u00dcberdehnung der Haut vorzubeugen. Eine kalte Brustdusche regt die Durchblutung an!";
		item.imageBigRes = R.drawable.w_7;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 8;
		// First week with a weight. From week 8 to week 40 every entry has both a weight and a
		// length.
		item.weight = "1,5 gr";
		item.lenght = "17 mm";
		item.title = "Stolz auf den Mutterpass";
		item.heading1 = "Mein Baby";
		item.detail1 = "Das Herz Ihres Babys schl\u00e4gt eifrig 140 bis 150 Mal in der Minute, doppelt so h\u00e4ufig wie das seiner Mutter. Der Kopf wird immer gr\u00f6\u00dfer und scheint den Rest des K\u00f6rpers an Gr\u00f6\u00dfe bald \u00fcberholen zu wollen. Der Sehnerv beginnt sich zu entwickeln und im Mund "
				+ "w\u00e4chst eine kleine Zunge. Es bilden sich Wirbel um das R\u00fcckenmark: Die Wirbels\u00e4ule entsteht.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sp\u00e4testens zu diesem Zeitpunkt sollten Sie zur ersten Vorsorgeuntersuchung gehen. Die Ergebnisse werden regelm\u00e4\u00dfig vom Arzt oder der Hebamme in Ihren Mutterpass eingetragen, den Sie von nun an stolz immer bei sich tragen d\u00fcrfen und auch sollten.";
		item.headingHint = "Tipp";
		item.detailHint = "\u00dcbernehmen Sie sich nicht! Gr\u00f6\u00dfere k\u00f6rperliche Anstrengungen d\u00fcrfen Sie nun ruhig vermeiden. Sie k\u00f6nnten bei einer fragilen Schwangerschaft zu Geb\u00e4rmutterkontraktionen f\u00fchren und eine Fehlgeburt verursachen. Aber bleiben Sie entspannt, Sie sind nicht krank!";
		// The suffix 8 matches week 8, in line with the rule from week 6 onward.
		item.imageBigRes = R.drawable.w_8;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 9;
		// Index 7. Weight jumps from "1,5 gr" to "9 gr" here; both are text, so nothing compares
		// them.
		item.weight = "9 gr";
		item.lenght = "20 mm";
		item.title = "Sichtkontakt mit Baby";
		item.heading1 = "Mein Baby";
		// This detail1 also holds a newline escape, so the text that getStringForSydatiaAlarm(8)
		// returns for week 9 spans two lines.
		item.detail1 = "Der Hals entsteht und trennt den immer noch volumin\u00f6sen Kopf vom restlichen K\u00f6rper. Auch das Gesicht formt sich weiter: Augen und Lider sind schon ausgebildet, die Lippe und die Anlagen f\u00fcr die Z\u00e4hne finden ihren Platz.\n"
				+ "Und: Das Kind bewegt sich! Es schl\u00e4gt Salto, dreht sich um sich selbst. Noch sp\u00fcren Sie diese reflexartigen Bewegungen nicht. Auf dem Ultraschall kann man die \"Turn\u00fcbungen\" jedoch gut erkennen. Nach den Mutterschaftsrichtlinien ist nun die erste von drei Ultraschalluntersuchungen vorgesehen.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Gesunde und ausgewogene Ern\u00e4hrung versorgt den Embryo bei seinem \"Kraftakt\" optimal. Keine Mahlzeit auslassen, gesunde, leicht verdauliche Produkte essen und f\u00fcr gen\u00fcgend Vitaminzufuhr und Mineralstoffe sorgen. Auf keinen Fall sollte die Mutter \"f\u00fcr Zwei essen\".";
		item.headingHint = "Tipp";
		item.detailHint = "Trinken nicht vergessen! Zwei bis drei Liter Fl\u00fcssigkeit (am besten Wasser) am Tag sind jetzt besonders wichtig, da Ihre Nieren gr\u00f6\u00dfere Filterarbeit leisten m\u00fcssen.";
		item.imageBigRes = R.drawable.w_9;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 10;
		item.weight = "11 gr";
		// The length unit changes here: week 9 was "20 mm", week 10 is "3 cm". Comparing lengths
		// across weeks must read the unit, because the number alone would drop from 20 to 3.
		item.lenght = "3 cm";
		item.title = "Schwanger sein ist Hochleistungssport";
		item.heading1 = "Mein Baby";
		item.detail1 = "Bei Ihrem Baby wachsen nun Au\u00dfenohr und Nasenspitze. Daumen und Zeigefinger entwickeln sich langsam auseinander, die Augen sind weit ge\u00f6ffnet und noch nicht von den Lidern bedeckt. Das Herz Ihres Kindes ist vollst\u00e4ndig und in eine rechte und linke Herzh\u00e4lfte unterteilt. "
				+ "Ihr Baby ist nun ein vollst\u00e4ndiger Mensch, alle Organe sind angelegt.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Auch f\u00fcr Sie ist diese Schwangerschaft \"H\u00f6chstleistungssport\". Die Funktion der Nieren nimmt zu, Ihr Blutvolumen steigt um rund 35 Prozent, sechs bis sieben Liter K\u00f6rperwasser m\u00fcssen von Ihrem K\u00f6rper bew\u00e4ltigt werden. Und Ihre Geb\u00e4rmutter w\u00e4chst von 60 Gramm zu Beginn der Schwangerschaft auf rund 1.000 Gramm am Ende.";
		item.headingHint = "Tipp";
		item.detailHint = "Vergessen Sie nicht, einen Zahnarzttermin zu vereinbaren. Durch gesunde Ern\u00e4hrung muss die Schwangerschaft Sie keinen Zahn kosten.";
		item.imageBigRes = R.drawable.w_10;

		meinBabyitems.add(item);

		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 9. getStringForSydatiaAlarm(10) reads position 9 and prints "11.Woche!" followed
		// by this title.
		item.week = 11;
		item.weight = "15 gr";
		item.lenght = "4 cm";
		item.title = "In Bewegung bleiben";
		item.heading1 = "Mein Baby";
		// Three literals joined with + at compile time. Each literal carries its own spaces,
		// because the compiler adds no separator between them.
		item.detail1 = "In der vergangenen Schwangerschaftswoche ist die Embryonalphase Ihres Babys zu Ende gegangen, jetzt hei\u00dft der Embryo F\u00f6tus. Die Augen, anf\u00e4nglich an der Seite des Kopfes gelegen, haben nun ihre Position vorne im Gesicht erreicht und auch die Ohren sitzen am rechten Platz. Nase und " +
"Mund entwickeln sich weiter, Arme und Beine werden l\u00e4nger. Das Geschlecht ist noch nicht zu erkennen. Doch sind beim M\u00e4dchen bereits " +
"Eierst\u00f6cke, Eileiter und der Geb\u00e4rmutter-Scheiden-Kanal angelegt, beim Jungen sitzen die Hoden schon hinter der Bauchwand.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sie kommen nun leicht aus der Puste: Das Herz schl\u00e4gt schneller, da die Blutmenge zunimmt und das Herz eine gr\u00f6\u00dfere Leistung erbringen muss (25 Prozent Ihres Blutes werden von der Plazenta ben\u00f6tigt).";
		item.headingHint = "Tipp";
		item.detailHint = "Bewegung tut Ihnen gut: Gehen Sie am besten mindestens eine halbe Stunde am Tag spazieren und das, wenn m\u00f6glich, nicht gerade an der Hauptverkehrsstra\u00dfe!";
		item.imageBigRes = R.drawable.w_11;

		meinBabyitems.add(item);
		// From here on the blocks follow each other without a blank line. The pattern and the
		// append order stay the same.
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 12;
		item.weight = "30 gr";
		item.lenght = "5 cm";
		item.title = "Gelassen zunehmen";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ihr Baby tobt jetzt. Zwar noch v\u00f6llig aus dem Reflex heraus, aber die Muskeln, \u00fcber die das Kind nun verf\u00fcgt, erm\u00f6glichen es ihm, die Arme und Beine zu bewegen, den Kopf zu drehen und F\u00e4ustchen zu machen. Das Gehirn ist noch nicht weit genug entwickelt, um diese Bewegungen zu steuern, die Reflexe kommen direkt aus dem R\u00fcckenmark.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Das in den ersten drei Monaten h\u00f6here Risiko einer Fehlgeburt wird nun kleiner, die Schwangerschaft tritt in eine stabile Phase ein. "
				+ "Langsam verschwinden \u00dcbelkeit und M\u00fcdigkeit und auch das Auf und Ab der Gef\u00fchle scheint sich wieder dem \"unschwangeren\" Zustand anzun\u00e4hern. Drei Monate haben Sie nun schon geschafft und werden dabei ca. zwei Kilogramm zugenommen haben. Nur rund 48 Gramm davon entfallen auf Ihr Baby. Der Rest verteilt sich vor allem auf Plazenta und Fruchtwasser, Busen und die gr\u00f6\u00dfere Geb\u00e4rmutter.";
		item.headingHint = null;
		item.detailHint = null;
		// Week 12 has no tip, so both hint fields are null while the image still follows the week
		// suffix.
		item.imageBigRes = R.drawable.w_12;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 13;
		item.weight = "45 gr";
		item.lenght = "6 cm";
		item.title = "Entspannung mit Babybauch";
		item.heading1 = "Mein Baby";
		item.detail1 = "Aus dem Knorpelgewebe Ihres Babys haben sich nun die ersten Knochen entwickelt. Bein- und Beckenknochen sind erkennbar, die Rippen formen sich heraus. Und auch die ersten Haare sind als feiner Flaum im Bereich der Oberlippe und der Wimpern vorhanden.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ihr K\u00f6rper hat sich nun wahrscheinlich an die Schwangerschaft gew\u00f6hnt und Sie f\u00fchlen sich langsam wieder etwas fitter. Vielleicht schauen Sie sich jetzt nach Sportarten und M\u00f6glichkeiten zur gesunden Bewegung und Entspannung um, die f\u00fcr Schwangere besonders geeignet sind. Im Wasser beispielsweise f\u00fchlt sich der schwangere K\u00f6rper pudelwohl: die schweren Glieder werden leicht und sonst m\u00fchsame Bewegungen sind im warmen Nass wieder einfach durchzuf\u00fchren. Auch Schwangerschaftsgymnastik oder Yoga eignen sich sehr gut als Bewegungs- bzw. Besinnungs\u00fcbungen zur Steigerung des Wohlbefindens w\u00e4hrend der Schwangerschaft, aber auch f\u00fcr eine optimale Vorbereitung auf die Geburt.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_13;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 14;
		item.weight = "60 gr";
		item.lenght = "8 cm";
		// The title is a question. It still goes into getStringForSydatiaAlarm output as-is,
		// followed by " - " and detail1.
		item.title = "Wie viel Diagnostik brauche ich?";
		item.heading1 = "Mein Baby";
		item.detail1 = "Wenn Ihr Kind ein Junge wird, hat es nun schon einen kleinen Penis. Sollte es ein M\u00e4dchen werden, wandern die Eierst\u00f6cke in den Unterleib. Jetzt starten die Geschlechtsdr\u00fcsen mit der Produktion von Hormonen, die f\u00fcr das Ausreifen der \u00e4u\u00dferen Geschlechtsorgane notwendig sind.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sind Sie \u00fcber 35 oder unter 18 Jahre alt? Oder hatten Sie vor Ihrer Schwangerschaft schon mehr als zwei Fehlgeburten? Dann z\u00e4hlen Sie laut Mutterschaftsrichtlinien zu den so genannten Risikoschwangerschaften. Diese leider eher alarmierende Bezeichnung bedeutet aber zun\u00e4chst nur, dass die Krankenkassen Ihnen weitere \u00e4rztliche Untersuchungen und Kontrollen bezahlen. Dazu geh\u00f6rt vor allem die Fruchtwasseruntersuchung (Amniozentese), zum Beispiel zur Erkennung eines Down-Syndroms.";
		item.headingHint = "Tipp";
		// The tip text contains escaped dashes; as with every literal here, the compiler stores
		// the real characters.
		item.detailHint = "Auch als \"Normal\"-Schwangerer steht Ihnen die M\u00f6glichkeit weiterer Diagnostik \u2013 wie zum Beispiel der Triple-Test, ein erweitertes Ultraschall-Screening oder eine Nackentransparenz-Messung \u2013 offen, die Sie allerdings, wenn keine \u00e4rztliche Indikation vorliegt, meist selbst bezahlen m\u00fcssen.";
		item.imageBigRes = R.drawable.w_14;

		meinBabyitems.add(item);
		
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 15;
		item.weight = "80 gr";
		item.lenght = "11 cm";
		item.title = "Sch\u00f6n und schick schwanger";
		item.heading1 = "Mein Baby";
		item.detail1 = "Sicher trinkt ihr Baby nun ab und an ein wenig Fruchtwasser. Es ist jetzt n\u00e4mlich in der Lage, seinen Mund zu \u00f6ffnen, zu schlie\u00dfen und Saugbewegungen zu vollf\u00fchren. Au\u00dferdem entwickelt sich das Skelett weiter, die Knochen verh\u00e4rten sich. Mit Hilfe des Ultraschalls kann der Kopf vermessen und der Kopfumfang errechnet werden: in der 15. Schwangerschaftswoche rund elf Zentimeter.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ihre Taille verschwindet bis auf weiteres, der Bauch wird runder, langsam passen Hosen und R\u00f6cke nicht mehr. Manche freut sich auch \u00fcber weichere Gesichtsz\u00fcge. Das kann durch Wassereinlagerungen unter der Haut kommen. Viele Schwangere erfreuen sich w\u00e4hrend der Schwangerschaft an gl\u00e4nzenden und vollen Haaren. St\u00f6ren Sie sich nicht daran, wenn Sie vielleicht nicht dem Werbebild der \"sch\u00f6nen\" Schwangeren mit makellosen Bauch und Busen, sch\u00f6ner Haut und tollen Haaren entsprechen. Tatsache ist: Die hormonellen Ver\u00e4nderungen w\u00e4hrend der Schwangerschaft k\u00f6nnen auch zu unreiner Haut oder zus\u00e4tzlichen Pfunden f\u00fchren.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_15;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 14, reached by getStringForSydatiaAlarm(15).
		item.week = 16;
		item.weight = "110 gr";
		item.lenght = "14 cm";
		item.title = "Ihr Baby ist schon sehr aktiv";
		item.heading1 = "Mein Baby";
		item.detail1 = "Mittlerweile runzelt Ihr Baby die Stirn, lutscht am Daumen und schneidet Grimassen! In dieser Schwangerschaftswoche f\u00e4ngt die Schilddr\u00fcse an, ihr Hormon zu produzieren. Es sichert unter anderem das Wachstum des Babys. F\u00fcr eine optimale Funktion braucht sie Jod, das \u00fcber die " +
"Ern\u00e4hrung und eventuell (nach Absprache mit dem Arzt) zus\u00e4tzliche Jod-Tabletten zugef\u00fchrt werden sollte.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sex ist in der Schwangerschaft jederzeit unbedenklich. So lange die Schwangerschaft normal verl\u00e4uft, besteht kein Grund zur Sorge. Das Baby schwimmt zufrieden in der Fruchtblase und ist in der Mitte der Geb\u00e4rmutter bestens gesch\u00fctzt. Die Lust kann allerdings in den ersten Monaten durch M\u00fcdigkeit und \u00dcbelkeit auf der Strecke bleiben. Im mittleren Trimester erleben viele Frauen dann eine Phase gro\u00dfer sexueller Lust, da die Geschlechtsorgane besser durchblutet sind als sonst. In den letzten Wochen kann der Liebesakt durch den Bauchumfang ein schwierigeres Unterfangen werden. Hier bietet sich z.B. die Seitenlage an.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_16;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 17;
		item.weight = "135 gr";
		item.lenght = "16 cm";
		item.title = "Im warmen Fruchtwasser geborgen";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ihr Baby ist nun so gro\u00df wie eine kleine Orange. Sauerstoff bekommt es weiter \u00fcber Ihr Blut, dennoch finden bereits Atembewegungen statt \u2013 unregelm\u00e4\u00dfig und noch ohne jede Bedeutung. Das Kind \u00fcbt. In der warmen Schwerelosigkeit seines \"Badewassers\" findet es ein ideales Terrain vor, um K\u00f6rperbewegungen und das Schlucken von Fl\u00fcssigkeit auszuprobieren.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sie kommen leicht ins Schwitzen. Das h\u00e4ngt mit dem nat\u00fcrlichen Anstieg der K\u00f6rpertemperatur w\u00e4hrend der Schwangerschaft zusammen. F\u00fcr die t\u00e4gliche Dusche (besser als ein Vollbad) am besten einen Duschzusatz benutzen, der den nat\u00fcrlichen Fettgehalt der Haut nicht st\u00f6rt. Ansonsten drohen vor allem im Intimbereich Infektionsgefahr und Juckreiz. Auf jeden Fall sollte man auf Vaginalduschen (egal mit welchem Zusatz) verzichten.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_17;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 18;
		item.weight = "160 gr";
		item.lenght = "18 cm";
		item.title = "Kleine Fl\u00fcgelschl\u00e4ge im Bauch";
		item.heading1 = "Mein Baby";
		item.detail1 = "Vielleicht ist es nun soweit und Sie sp\u00fcren Ihr Baby! Wenn Sie zum ersten Mal schwanger sind, werden Sie einige Zeit brauchen um dahinter zu kommen, dass dieses leichte \"Schmetterlingsfl\u00fcgelschlagen\" in Ihrem Bauch Tritte oder Schl\u00e4ge Ihres Spr\u00f6sslings sind. Eine wundervolle Ber\u00fchrung, die allerdings gegen Ende der Schwangerschaft recht kr\u00e4ftig und (eher selten) manchmal auch schmerzhaft werden kann. Warten Sie nur ab, Ihr Kind hat noch so einiges auf Lager!";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "In dieser Phase der Schwangerschaft geht es den meisten Frauen seelisch wie k\u00f6rperlich blendend. Anf\u00e4ngliche Beschwerden sind endg\u00fcltig verschwunden, die Freude aufs Kind nimmt zu, Energie und gute Laune kehren zur\u00fcck. Ein zus\u00e4tzliches W\u00e4rmeempfinden (\"das St\u00f6vchen vor dem Bauch\") ist normal. Verstopfung kann eine Begleiterscheinung sein, aber bitte nehmen Sie ohne den Rat des Frauenarztes keine Abf\u00fchrmittel ein!";
		item.headingHint = "Tipp";
		item.detailHint = "Sollte es zwischen den Vorsorgeuntersuchungen zu Beschwerden kommen (z.B.anhaltendes Ziehen im Bauch, Blutungen oder Schwindelanf\u00e4lle), suchen Sie bitte Ihren Arzt auf.";
		item.imageBigRes = R.drawable.w_18;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 19;
		item.weight = "200 gr";
		item.lenght = "19 cm";
		item.title = "Ihr Baby beim Workout";
		item.heading1 = "Mein Baby";
		// The body is split over several literals joined with +. Only the spaces written inside
		// each literal appear between sentences.
		item.detail1 = "Die Nervenfasern vernetzen sich zunehmend, die Muskeln werden st\u00e4rker, " +
						"die Bewegungen bestimmter und die Feinmotorik beginnt sich zu entwickeln. " +
						"Ihr Kind hat sich ein eigenes Fitnessprogramm \"ausgedacht\", um seine Muskulatur " +
						"mit Greifen, Wenden, Treten und Boxen weiter aufzubauen. Feiner Flaum bedeckt den gesamten K\u00f6rper des Babys, die so genannten Lanugohaare. Langsam beginnt der F\u00f6tus nun auch Fett anzusetzen.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sp\u00e4testens jetzt f\u00e4ngt Ihr Bauch an deutlich zu wachsen. Die Schwangerschaft wird nun vermutlich auch f\u00fcr andere sichtbar: Zeit f\u00fcr gem\u00fctliche Schwangerschaftshosen, Kleider und was sonst noch zum Wohlf\u00fchlen dazugeh\u00f6rt. Ihr Bauch ist allerdings noch nicht so dick, dass er Sie behindert \u2013 die beste Zeit f\u00fcr einen unbeschwerten Urlaub mit dem Partner bzw. den \u00e4lteren Kindern. Sollten Sie allerdings eine Fernreise, gro\u00dfe klimatische Umstellungen oder ungewohnte H\u00f6henlagen planen, sollten Sie diese mit Ihrem Arzt oder Ihrer Hebamme besprechen.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_19;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 18. getStringForSydatiaAlarm(19) lands here and prints "20.Woche!".
		item.week = 20;
		item.weight = "290 gr";
		item.lenght = "20 cm";
		item.title = "Ihr Baby ist ganz Ohr";
		item.heading1 = "Mein Baby";
		item.detail1 = "Am Ende dieser Woche ist Bergfest! Ihr Kind kann h\u00f6ren. Es nimmt Ihren " +
				"Herzschlag, das Rauschen Ihres Blutes oder das Grollen Ihres Magens wahr. " +
				"Das Baby h\u00f6rt Kl\u00e4nge und Ger\u00e4usche der Au\u00dfenwelt und reagiert auf Rhythmen und Lieder, auf Ger\u00e4usche und L\u00e4rm. Lieder, die Sie Ihrem Baby nun vorsingen, wird es nach der Geburt wiedererkennen! Dien endg\u00fcltige Anzahl der Nervenzellen \u2013 12 bis 14 Milliarden \u2013 ist jetzt vorhanden.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Planen Sie zu stillen? Ob Sie Stillen m\u00f6chten oder lieber die Flasche geben, sagt nichts \u00fcber Ihre Qualit\u00e4ten als Mutter aus. Gehen Sie nach Ihrem Gef\u00fchl und dem, was f\u00fcr Sie machbar ist. \u00dcbrigens: Erschrecken Sie nicht, wenn aus dem Busen schon jetzt ein wenig Milch tropft. Die nat\u00fcrliche Vorbereitung Ihres K\u00f6rpers ist bereits in vollem Gange.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_20;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 21;
		item.weight = "335 gr";
		item.lenght = "21 cm";
		item.title = "Eine sportliche kleine Schlafm\u00fctze";
		item.heading1 = "Mein Baby";
		// The detail mixes figures such as "16 bis 20" into plain text. None of these numbers is
		// used by code.
		item.detail1 = "Ihr Baby schl\u00e4ft viel: 16 bis 20 Stunden am Tag insgesamt, manchmal tief, " +
				"manchmal leicht. Meist jedoch nur maximal sechs bis acht Stunden am St\u00fcck. " +
				"Den Rest seines Tages verbringt es mit aktivem \"Sportprogramm\". Manchmal k\u00f6nnen Sie die St\u00f6\u00dfe nun auch schon an der Bauchdecke beobachten. Jetzt kann auch Ihr Partner sein Baby deutlich sp\u00fcren.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Jede zweite Frau leidet an Sodbrennen, weil der Schlie\u00dfmuskel zwischen " +
				"Magen und Speiser\u00f6hre durch den Druck der Geb\u00e4rmutter manchmal offen stehen bleibt - dadurch flie\u00dft S\u00e4ure zur\u00fcck. Durch vermehrte Wassereinlagerungen k\u00f6nnen H\u00e4nde und F\u00fc\u00dfe leicht anschwellen \u2013 unangenehm, aber normal. Es ist nun an der Zeit, sich f\u00fcr den Geburtsvorbereitungskurs anzumelden und die Hebamme, die Sie w\u00e4hrend und nach der Geburt im Wochenbett betreuen soll, kennenzulernen.";
		item.headingHint = "Tipp";
		item.detailHint = "Gegen Sodbrennen helfen oft einfache Hausmittel wie Milch, stilles Wasser oder Kr\u00e4utertee. Mehrere kleine Mahlzeiten werden oft besser vertragen als wenige gro\u00dfe.";
		item.imageBigRes = R.drawable.w_21;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 22;
		item.weight = "390 gr";
		item.lenght = "23 cm";
		item.title = "M\u00e4dchen oder Junge?";
		item.heading1 = "Mein Baby";
		// Six literals form one body. The stored text is exactly their concatenation, so where one
		// literal ends at a comma and the next starts with a letter, no space appears between
		// them.
		item.detail1 = "Inzwischen ist die Haut Ihres Baby undurchsichtig," +
						"r\u00f6tlich und noch sehr runzelig. Daf\u00fcr sind seine Proportionen nun " +
						"besser auf den Kopf abgestimmt, der nicht mehr so riesig erscheint. " +
						"Die Gesichtsmerkmale \u00e4hneln nun schon sehr denen eines Neugeborenen. " +
						"Ob Ihr Baby ein Junge oder M\u00e4dchen wird, " +
						"kann der Arzt jetzt im (Fein-)Ultraschall je nach Lage des Kindes erkennen.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Bei der Vorsorgeuntersuchung kontrolliert der Arzt, ob Ihr Kind sich normal entwickelt, " +
				"wie schnell sein Herz schl\u00e4gt, wo die Plazenta sitzt und wie das Kind im Bauch liegt. " +
				"Kopfumfang, Brustumfang und L\u00e4nge des Babys werden gemessen und mit dem errechneten " +
				"Geburtstermin verglichen. Gepr\u00fcft wird auch, ob der Muttermund gut verschlossen ist " +
				"und ob keine Scheideninfektion vorliegt.";
		item.headingHint = "Tipp";
		item.detailHint = "Die ersten Schwangerschaftsstreifen k\u00f6nnen auftauchen. Ganz verhindern kann man das leider nicht, aber es kann sinnvoll sein, Ihr Gewebe durch Massage und regelm\u00e4\u00dfiges Einreiben mit Haut\u00f6l oder Creme zu unterst\u00fctzen.";
		item.imageBigRes = R.drawable.w_22;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 23;
		// Weights keep rising week by week as text: "390 gr" in week 22, "430 gr" here.
		item.weight = "430 gr";
		item.lenght = "25 cm";
		item.title = "Ein Baby mit Haut und Haaren";
		item.heading1 = "Mein Baby";
		item.detail1 = "Nun beginnt das Kind, auch die Stimme des Vaters zu erkennen und kann sie nach der " +
				"Geburt selbst unter vielen anderen Stimmen heraus h\u00f6ren. " +
				"Ihr Baby bekommt Haare, sp\u00e4rlich, aber immerhin. Auch die N\u00e4gel beginnen zu wachsen. " +
				"Die Gehirnzellen reifen, und Ihr Kind ist imstande, zu begreifen und sich zu erinnern. " +
				"St\u00e4ndig \u00fcbt es, den Daumen in den Mund zu stecken und daran zu saugen, um nach der Geburt direkt " +
				"in der Lage zu sein, an der Mutterbrust zu trinken.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Kribbeln, schwere Beine, Krampfadern, Wadenkr\u00e4mpfe und H\u00e4morrhoiden sind " +
						"die n\u00e4chsten m\u00f6glichen Qu\u00e4lgeister Ihrer Schwangerschaft. Bei Bedarf verordnet der Arzt eine" +
						" geeignete Therapie, zum Beispiel Magnesium bei Wadenkr\u00e4mpfen und Kompressionsstr\u00fcmpfe bei Krampfadern.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_23;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 22. getStringForSydatiaAlarm(23) resolves here.
		item.week = 24;
		item.weight = "500 gr";
		item.lenght = "26 cm";
		item.title = "Ungest\u00f6rte Zeit zu zweit";
		item.heading1 = "Mein Baby";
		item.detail1 = "Die Augen sind zwar noch geschlossen, aber es wachsen schon die Wimpern. " +
						"Die Augenbrauen zeichnen sich ab, die geschlossenen Lider verbergen schon die Augenfarbe Ihres Babys!" +
						" Es hat nun seinen eigenen Schlaf- und Wachrhythmus gefunden. " +
						"Der kann allerdings nach der Geburt f\u00fcr die ein oder andere Nachtschicht " +
						"sorgen!";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "In dieser Schwangerschaftsphase" +
						"k\u00f6nnen Sie Ihr Baby immer regelm\u00e4\u00dfiger sp\u00fcren. Es tut Ihnen beiden gut, wenn Sie sich hin und wieder etwas Ruhe g\u00f6nnen," +
						" Ihre H\u00e4nde auf den Bauch legen, " +
						"nach Innen horchen und einfach mit Geist und Seele ganz bei Ihrem Baby sind. " +
						"Wenn Sie unter M\u00fcdigkeit und Kopfschmerzen leiden, " +
						"k\u00f6nnen Sie die zus\u00e4tzliche Einnahme von Mineralstoffen beim Arzt ansprechen.";
		item.headingHint = "Tipp";
		// Multi-literal tip. Its parts join at compile time into the single detailHint value.
		item.detailHint = "Besondere Vorsicht ist im Stra\u00dfenverkehr" +
						" geboten. Achten Sie darauf, bei Autofahrten den Gurt so anzulegen, dass er unter dem Bauch liegt, " +
						"um somit dem Kind bei einem eventuellen Auffahrunfall so wenig wie m\u00f6glich zu schaden.";
		item.imageBigRes = R.drawable.w_24;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 25;
		item.weight = "580 gr";
		item.lenght = "28 cm";
		item.title = "Seien Sie nett zu Ihrem R\u00fccken";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ihr Baby trinkt Mengen von Fruchtwasser und es kann davon Schluckauf bekommen! Das" +
				" Wasser wird von Haut und Mund des Kindes aufgenommen und teilweise in Form von Urin wieder ausgeschieden. " +
				"Die Fruchtwassermenge schwankt w\u00e4hrend der gesamten Schwangerschaft zwischen 300 ml und 1,5 Liter. " +
				"Die Nervenzellen Ihres Kindes kn\u00fcpfen jetzt ein kompliziertes Netzwerk, das f\u00fcr die Weiterleitung von Informationen wichtig ist.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ihre Organe werden durch das schnell wachsende Baby aus ihrer eigentlichen Lage verdr\u00e4ngt." +
				" Das kann Ihre Atmung m\u00fchsamer werden lassen, und auch der Gang zum Klo wird \u00f6fter n\u00f6tig." +
				" Durch die Gewichtszunahme und -verlagerung kann es immer h\u00e4ufiger zu R\u00fccken- und Ischiasschmerzen kommen.";
		item.headingHint = "Tipp";
		item.detailHint = "Versuchen Sie ab sofort Ihre Wirbels\u00e4ule zu schonen, indem Sie schweres Heben vermeiden" +
				" und Schuhe mit niedrigen Abs\u00e4tzen tragen.";
		item.imageBigRes = R.drawable.w_25;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 26;
		// Index 24 for week 26; the counter after this block is 25.
		item.weight = "650 gr";
		item.lenght = "30 cm";
		item.title = "Ihr Baby tastet sich vor";
		item.heading1 = "Mein Baby";
		item.detail1 = "Noch ist gen\u00fcgend Platz in der Geb\u00e4rmutter, um ausgiebig zu strampeln und zu turnen." +
				" Dabei sto\u00dfen immer wieder F\u00fc\u00dfe, H\u00e4nde, R\u00fccken und Kopf an die Geb\u00e4rmutterwand " +
				"- so entdeckt das Baby seinen Tastsinn. Sollte es jetzt zu einer Fr\u00fchgeburt kommen, " +
				"hat Ihr Kind bereits eine \u00dcberlebenschance!";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Das zweite Drittel Ihrer Schwangerschaft neigt sich dem Ende zu, und Sie bringen" +
				" wahrscheinlich um die sechs Kilogramm mehr auf die Waage. Ihr Baby beansprucht davon ein Kilo," +
				" den Rest verschlingen die Unterst\u00fctzungssysteme des F\u00f6tus," +
				" Ihr wachsender Busen, die erh\u00f6hte Fl\u00fcssigkeits- und Blutmenge im K\u00f6rper." +
				" Ihr Bauch kann in dieser SSW schon sehr rund sein und vielleicht juckt die angespannte Haut manchmal." +
				" Auch k\u00f6nnen ein zappelndes Baby, Kr\u00e4mpfe, eine unbequeme Lage und daraus resultierende" +
				" andere kleinere Beschwerden f\u00fcr n\u00e4chtliches Aufwachen sorgen.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_26;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Week 27, index 25. getStringForSydatiaAlarm(26) reads this entry.
		item.week = 27;
		item.weight = "750 gr";
		item.lenght = "31 cm";
		item.title = "Ihr Baby f\u00fchlt mit";
		item.heading1 = "Mein Baby";
		item.detail1 = "Langsam machen sich die wachsenden Fettpolster bemerkbar. " +
				"Die Haut Ihres Babys verliert zunehmend ihre unz\u00e4hligen Falten und beginnt sich zu gl\u00e4tten." +
				" In diesem Stadium f\u00e4ngt das Kind an, seine K\u00f6rpertemperatur langsam selbst zu regeln.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ihr Kind erlebt und f\u00fchlt mit! Stimmen, Ger\u00e4usche, Ihre Gef\u00fchle und auch" +
				" Ihr Stress, der sich ein St\u00fcck weit auf das Baby \u00fcbertr\u00e4gt und es beispielsweise" +
				" ein wenig unruhig machen kann." +
				" Sie erleben, worauf und wie Ihr Baby reagiert und lernen seine Schlaf- und Wachphasen zu unterscheiden." +
				" In Ihren Br\u00fcsten kann sich zu diesem Zeitpunkt schon die so genannte Kolostralmilch (Vormilch) bilden.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_27;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 28;
		item.weight = "850 gr";
		item.lenght = "32 cm";
		item.title = "Ihr Baby schl\u00e4gt die Augen auf";
		item.heading1 = "Mein Baby";
		item.detail1 = "Nun \u00f6ffnet Ihr Baby die Augen und ist in der Lage, hell und dunkel zu unterscheiden!" +
						" Wenn es auf die Welt gekommen ist, lernt es als erstes, sich oft wiederholende Bilder wiederzuerkennen:" +
						" die Gesichter von Mama und Papa! Das Kind trinkt immer mehr Fruchtwasser. " +
						"Fast die gesamte Fl\u00fcssigkeit durchl\u00e4uft den Verdauungsapparat, wird von " +
						"den Nieren gefiltert und wieder ausgeschieden.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Sie nehmen schnell zu. Nicht nur das Kind selbst w\u00e4chst, sondern auch die Plazenta und " +
						"die Fruchtblase samt Fruchtwasser bringen Pfunde auf die Waage. Im Gewebe lagert sich Wasser " +
						"ein \u2013 ein nat\u00fcrliches Depot, das aber nach der Geburt schnell wieder verschwindet. " +
						"Falls noch nicht geschehen, ist es nun auch Zeit, sich zu entscheiden, wo Sie entbinden m\u00f6chten.";
		item.headingHint = "Tipp";
		item.detailHint = "Achten Sie auf Ihre Ern\u00e4hrung und versuchen Sie" +
						" \u2013 wie als Nichtschwangere auch \u2013 S\u00fc\u00dfes nicht im \u00dcberma\u00df zu konsumieren.";
		item.imageBigRes = R.drawable.w_28;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 29;
		// First four-digit weight, "1000 gr", written without a thousands separator. Later weeks
		// use the same form up to "3300 gr".
		item.weight = "1000 gr";
		item.lenght = "33 cm";
		item.title = "Die Lust der Namenssuche";
		item.heading1 = "Mein Baby";
		item.detail1 = "Das Gehirn Ihres Kindes bildet sich weiter aus \u2013 ein kompliziertes Netz entsteht." +
						" Jeder \"Strang\" des Netzes (die Neuriten) wird zur schnelleren \u00dcbertragung der Reize" +
						" mit einer Schutzh\u00fclle isoliert \u2013 die Nervenfasern entstehen. Ein Prozess, " +
						"der erst mit etwa 20 Jahren abgeschlossen sein wird. " +
						"Ein S\u00e4ugling kann zun\u00e4chst nicht laufen oder sprechen. " +
						"In den folgenden drei Jahren geht die Ummantelung und Verschaltung der Gehirnareale" +
						" rasch voran: Ihr Kind lernt laufen, sprechen, geht auf das Klo, und beginnt zusammenh\u00e4ngend zu denken.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ein halbes Kilo mehr auf der Waage sind allein in dieser SSW keine Seltenheit! Ihr Bauch" +
						" dehnt sich mehr und mehr, Ihr Nabel f\u00e4ngt langsam an, sich nach au\u00dfen zu w\u00f6lben. " +
						"Treten Sie etwas k\u00fcrzer und vermeiden Sie \u00fcberm\u00e4\u00dfige Anstrengungen!" +
						" Konzentrieren Sie sich beim Sport lieber auf sanfte Methoden wie Schwimmen," +
						" Schwangerschaftsgymnastik oder Yoga.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_29;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 28. getStringForSydatiaAlarm(29) returns "30.Woche!" with this title.
		item.week = 30;
		item.weight = "1200 gr";
		item.lenght = "34 cm";
		item.title = "Ihr Baby wird ein Wonneproppen";
		item.heading1 = "Mein Baby";
		item.detail1 = "Nun wechselt die Haut des Ungeborenen langsam ihre Farbe von rot zu rosa." +
						" Der kleine K\u00f6rper wird runder" +
						"dank der Fettablagerungen, die nun bis zu acht Prozent seines Gewichtes " +
						"ausmachen k\u00f6nnen. Nach der Geburt regulieren diese Energiepolster die " +
						"K\u00f6rpertemperatur des Neugeborenen.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Erscheint in der Mitte Ihres gro\u00dfen Bauches nun eine gerade dunkle Linie? Das ist die " +
						"so genannte linea nigra, die dank der zunehmenden Pigmentierung Ihrer Haut auftreten kann. " +
						"Keine Angst, einige Zeit nach der Geburt verschwindet auch sie wieder." +
						" Jetzt steht auch die dritte Ultraschalluntersuchungan. " +
						"Bei dieser wird insbesondere darauf geachtet, ob das Kind sich zeitgerecht entwickelt " +
						"hat und die Plazenta den Weg \"nach drau\u00dfen\" nicht versperrt. Auch wird ein erster" +
						" Blick auf die Lage des Kindes geworfen.";
		item.headingHint = "Tipp";
		item.detailHint = "Nun ist es h\u00f6chste Zeit, sich f\u00fcr den Geburtsvorbereitungskurs anzumelden," +
						" der \u00fcbrigens von Ihrer Krankenkasse bezahlt wird!";
		item.imageBigRes = R.drawable.w_30;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 31;
		// Weight text moves from "1200 gr" to "1500 gr" here, while the length goes from "34 cm"
		// to "36 cm".
		item.weight = "1500 gr";
		item.lenght = "36 cm";
		item.title = "Was mag Ihr Baby gerne essen?";
		item.heading1 = "Mein Baby";
		item.detail1 = "Vielleicht hat Ihr Baby schon einen tollen Haarschopf! " +
						"Auf jeden Fall schluckt es weiter viel Fruchtwasser," +
						" das von Nieren, Darm und Magen verarbeitet wird. " +
						"Es wird angenommen, dass das Fruchtwasser seinen Geschmack je nach " +
						"Ern\u00e4hrung der Mutter \u00e4ndert. " +
						"Wie auch immer: Es entdeckt zumindest seinen Geschmackssinn.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Wenn Sie Ihre Br\u00fcste zusammenpressen, k\u00f6nnen Sie eventuell schon ein wenig erste Milch," +
				" das sogenannte Kolostrum, austreten sehen. Sie enth\u00e4lt zahlreiche Antik\u00f6rper und ist daher " +
				"extrem wichtig f\u00fcr Ihr Baby. " +
				"Bakterien und Viren k\u00f6nnen in diesem Stadium die Plazenta-Schranke " +
				"passieren, da die Zottenwand d\u00fcnner geworden ist," +
				" um gr\u00f6\u00dfere Mengen N\u00e4hrstoff passieren zu lassen. " +
				"Also Vorsicht bei Infektionskrankheiten!" +
				" Kontaktieren Sie Ihren Arzt, falls Sie unerkl\u00e4rlich Fieber bekommen," +
				" Schmerzen auftreten oder Sie eine Blasen- bzw. Scheideninfektion plagt.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_31;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 30, reached by getStringForSydatiaAlarm(31).
		item.week = 32;
		item.weight = "1650 gr";
		item.lenght = "38 cm";
		item.title = "Ihr Baby wird ruhiger";
		item.heading1 = "Mein Baby";
		item.detail1 = "F\u00fcr den F\u00f6tus wird es es langsam eng. Daher bewegt sich Ihr Baby" +
				" allm\u00e4hlich weniger und besch\u00e4ftigt sich damit, eine bequeme Lage im Uterus" +
				" zu finden. Sollte Ihr Kind bereits in dieser SSW auf die Welt kommen," +
				" h\u00e4tte es sehr gute Chancen. Zwar sind seine Lungen noch nicht ausgereift," +
				" aber Dank der heutigen medizinischen M\u00f6glichkeiten, ist dieses " +
				"Problem gut in den Griff zu bekommen.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "In Vorbereitung auf die Geburt kann sich der Uterus zusammenziehen," +
				" das sind erste Wehen. Die Kontraktionen dauern etwa 20 Sekunden und es kann " +
				"sein, dass Sie nichts davon sp\u00fcren." +
				" Kommt dies aber deutlich sp\u00fcrbar und h\u00e4ufiger als zehn mal am Tag vor," +
				" so sollten Sie zu Ihrem Frauenarzt gehen." +
				" Was Sie in dieser Phase ebenfalls sp\u00fcren k\u00f6nnen, ist Ihr Becken," +
				" das vielleicht ein wenig schmerzt, da es sich gedehnt hat. " +
				"Die regelm\u00e4\u00dfigen Vorsorgeuntersuchungen finden nun alle zwei Wochen statt.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_32;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 33;
		item.weight = "1800 gr";
		// Length reaches "40 cm". Since week 10, every length uses cm.
		item.lenght = "40 cm";
		item.title = "Kopfstand oder Sitzfleisch?";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ein letzter gro\u00dfer Purzelbaum steht in dem immer enger werdenden Zuhause an:" +
				" Ihr Kind dreht sich in die g\u00fcnstigste Geburtslage. Normalerweise liegt der Kopf bei" +
				" der Geburt unten und kommt als erster Teil des kindlichen K\u00f6rpers auf die Welt." +
				" Das trifft in 95% der F\u00e4lle zu. Aber auch wenn Ihr Baby noch mit Kopf nach oben liegt:" +
				" Das ist zu diesem Zeitpunkt kein Grund zur Beunruhigung. Noch ist Zeit, dass es sich dreht.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Nicht nur Ihrem R\u00fccken zuliebe vermeiden Sie es besser, Ihr zus\u00e4tzliches" +
				" Gewicht dadurch auszugleichen, dass Sie sich nach hinten lehnen: Die Perspektive \u00e4ndert sich " +
				"und somit auch Ihr Schwerpunkt. So kann es passieren, dass Sie h\u00e4ufiger irgendwo ansto\u00dfen oder Dinge aus den H\u00e4nden verlieren.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_33;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		item.week = 34;
		// Index 32. getStringForSydatiaAlarm(33) prints "34.Woche!" with this entry.
		item.weight = "2000 gr";
		item.lenght = "41 cm";
		item.title = "Es w\u00e4chst und w\u00e4chst";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ihr Baby hat einen h\u00f6heren Kalziumspiegel im Blut als Sie selbst!" +
				" Es ben\u00f6tigt diese Unmengen f\u00fcr das Wachstum seiner Knochen." +
				" Die Plazenta schafft das Kalzium heran, indem sie zur Not auch die Reserven" +
				" der Mutter anzapft. Die Fingern\u00e4gel sind auch gewachsen und reichen bis an die Fingerspitzen.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ende dieser Schwangerschaftswoche beginnt der Mutterschutz!" +
				" Falls Sie neben R\u00fcckenbeschwerden nun h\u00e4ufig Kopfschmerzen haben," +
				" muss bei der Schwangerschafts-Vorsorge besonderes Augenmerk auf Wassereinlagerungen," +
				" die Urinuntersuchung und den Blutdruck gelegt werden. Ist dieser erh\u00f6ht," +
				" kann das auf eine Gestose hinweisen." +
				" Vielleicht wird Ihr Gyn\u00e4kologe Ihnen dann auch Magnesium verschreiben." +
				" Nat\u00fcrlich sind bei hohem Blutdruck auch viel Entspannung und das Vermeiden" +
				" von Koffein und Teein sinnvoll";
		// A tip entry: headingHint "Tipp" with a filled detailHint, as the hint rule requires.
		item.headingHint = "Tipp";
		item.detailHint = "Achten Sie auf kalziumreiche Ern\u00e4hrung! " +
				"G\u00fcnstig sind z.B. Milch," +
				" Joghurt, K\u00e4se, dunkelgr\u00fcne Gem\u00fcse (Gr\u00fcnkohl, Spinat oder Broccoli) und N\u00fcsse.";
		item.imageBigRes = R.drawable.w_34;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 33 for week 35. The counter now stands at 34.
		item.week = 35;
		item.weight = "2200 gr";
		item.lenght = "42 cm";
		item.title = "Hier ist dein Platz, mein Baby!";
		item.heading1 = "Mein Baby";
		item.detail1 = "Eine gr\u00fcn-schwarze, klebrige Masse f\u00fcllt die Ged\u00e4rme Ihres Kindes, " +
				"das Mekonium, auch Kindspech genannt." +
				" Es besteht aus R\u00fcckst\u00e4nden von Zellen und Fett aus dem Fruchtwasser," +
				" Lanugohaaren, Schleim und Gallenfl\u00fcssigkeit." +
				" Nach der Geburt wird die Masse vom Kind ausgeschieden. Also kein Grund zur Beunruhigung." +
				" Die meisten Kinder drehen sich \u00fcbrigens sp\u00e4testens jetzt in ihre endg\u00fcltige Geburtslage.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Ihre Gedanken richten sich immer mehr auf die Geburt und das erwartete Kind." +
				" Wie wird es wohl aussehen? " +
				"Wie wird es sein?" +
				" Wie wird sich unser Zusammenleben gestalten?" +
				" Eine gute Zeit, um in Ihrer Wohnung einen Platz f\u00fcr Ihr Baby einzurichten." +
				" Das kann ein eigenes Zimmer sein, aber es kann auch einfach ein " +
				"Ort f\u00fcr den Wickelplatz und nat\u00fcrlich das Baby-Bettchen sein.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_35;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 34. getStringForSydatiaAlarm(35) reaches this week 36 entry.
		item.week = 36;
		item.weight = "2400 gr";
		item.lenght = "43 cm";
		item.title = "Ihr Baby hat Haarausfall";
		item.heading1 = "Mein Baby";
		item.detail1 = "Der feine Flaum, die Lanugohaare, die den gesamten K\u00f6rper Ihres Babys " +
				"bedecken, fallen nun aus. Vereinzelt k\u00f6nnen aber noch Haarpartien an Beinen, Armen, " +
				"Schultern und den Hautfalten zur\u00fcck bleiben.Ihr Baby hat noch kein eigenes Immunsystem. " +
				"Es bekommt seine Antik\u00f6rper \u00fcber Sie und ist damit gegen alles gesch\u00fctzt, " +
				"wogegen auch Sie Abwehrstoffe aufgebaut haben. Ihr Kind w\u00e4chst immer weiter und jede" +
				" Woche kommen rund 200 Gramm Gewicht dazu.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Es kann zu unregelm\u00e4\u00dfigen Vorwehen kommen. Einige von diesen Kontraktionen k\u00f6nnen " +
				"recht stark und schmerzhaft werden. Doch Sie kommen nicht oft vor und vor allen Dingen nicht in" +
				" regelm\u00e4\u00dfigen Abst\u00e4nden. Das ist der feine Unterschied zu den richtigen Wehen, " +
				"die in regelm\u00e4\u00dfigen Abst\u00e4nden auftreten.";
		item.headingHint = "Tipp";
		item.detailHint = "Nun ist ein guter Zeitpunkt, um ganz in Ruhe den Klinikkoffer zu packen.";
		item.imageBigRes = R.drawable.w_36;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 35. getStringForSydatiaAlarm(36) reads this entry and prints "37.Woche!".
		item.week = 37;
		item.weight = "2600 gr";
		item.lenght = "45 cm";
		item.title = "Ein geb\u00e4rfreudiges Becken";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ihre Plazenta hat mittlerweile eine Gr\u00f6\u00dfe von 20 bis 25 Zentimetern erreicht," +
				" ist drei Zentimeter dick und etwa 500 Gramm schwer. Sie produziert Hormone," +
				" die Ihre Br\u00fcste weiter anschwellen lassen." +
				" Aber nicht nur Ihre: Auch die Ihres Kindes, egal, ob Junge oder M\u00e4dchen, " +
				"schwellen an. Die Schwellung geht nach der Geburt zur\u00fcck (oder, wenn " +
				"Sie Ihr Kind stillen, vielleicht auch erst sp\u00e4ter).";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Haben Sie Schmerzen im unteren Teil Ihres Bauches? Das sind Ihre Gelenke im Becken, " +
				"die langsam nachgeben, um dem Baby die Geburt zu erleichtern. " +
				"Das Nachgeben zieht an den sogenannten Mutterb\u00e4ndern," +
				"und das kann schmerzen. Ihre H\u00fcften werden in diesen letzten Wochen breiter." +
				" Erst in etwa einem Jahr werden Sie voraussichtlich Ihre urspr\u00fcngliche Figur wiedererlangt haben.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_37;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 36, reached by getStringForSydatiaAlarm(37).
		item.week = 38;
		item.weight = "2800 gr";
		item.lenght = "47 cm";
		item.title = "Fit f\u00fcr den ersten Atemzug";
		item.heading1 = "Mein Baby";
		item.detail1 = "Der K\u00f6rper Ihres Babys produziert nun Kortison, ein Hormon, das die Lungen auf den " +
				"ersten Atemzug vorbereitet. Denn sofort nach der " +
				"Geburt ist der Blutkreislauf des Kindes ein anderer und nicht mehr mit dem Ihren" +
				" verbunden. Eigenst\u00e4ndig wird das gesamte Blut des Babys durch die Lunge str\u00f6men" +
				" m\u00fcssen, um den Austausch von Sauerstoff und Kohlendioxid zu " +
				"gew\u00e4hrleisten. Falls es in dieser SSW geboren wird, z\u00e4hlt Ihr Kind nicht mehr zu den Fr\u00fchgeburten.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Interessanterweise stellt man fest, dass viele Schwangere kurz vor der Geburt " +
				"ungeheuer aktiv werden. " +
				"Da wird der Boden gewienert, die Fenster geputzt, die Schr\u00e4nke ausgewischt, " +
				"kurz: das \"Nest\" wird f\u00fcr den Neuank\u00f6mmling richtig sch\u00f6n gemacht." +
				" Diesem Nestbau-Instinkt d\u00fcrfen Sie nat\u00fcrlich nach Herzenslust nachgehen," +
				" so lange Ihnen diese vorbereitenden T\u00e4tigkeiten Freude machen und Sie nicht" +
				" k\u00f6rperlich belasten.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_38;

		meinBabyitems.add(item);
		item = new MeinBabyItem();
		item.index = lastIndex++;
		// Index 37, reached only by getStringForSydatiaAlarm(38). Input 39 goes past this entry to
		// the week 40 one.
		item.week = 39;
		item.weight = "3000 gr";
		item.lenght = "49 cm";
		item.title = "Puh, ist das eng!";
		item.heading1 = "Mein Baby";
		item.detail1 = "Ganz sch\u00f6n eng hier! Ihr Baby hat nun sicher seine Arme auf der Brust verschr\u00e4nkt, " +
				"die Beine angewinkelt und bewegt sich kaum noch." +
				" Sorgen Sie sich also nicht, wenn Sie die Bewegungen Ihres Kindes nun etwas weniger sp\u00fcren.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Alles wartet jetzt auf die Ankunft Ihres Babys. " +
						"Nicht selten wird eine Geburt auch k\u00fcnstlich eingeleitet. " +
						"Das kann etwa der Fall sein, wenn Sie Diabetikerin sind, " +
						"eine Herzkrankheit haben oder an Bluthochdruck leiden." +
						" Auch der Sprung der Fruchtblase oder die bevorstehende Ankunft" +
						" von Zwillingen kann ein Grund sein, die Geburt einzuleiten.";
		item.headingHint = null;
		item.detailHint = null;
		item.imageBigRes = R.drawable.w_39;

		meinBabyitems.add(item);
		// A fresh object for the last week, so it does not share state with the week 39 entry
		// added just above.
		item = new MeinBabyItem();
		// This is the last entry, at index 38. getStringForSydatiaAlarm relies on it being the final
		// entry for week 40.
		item.index = lastIndex++;
		// Week 40 is the highest week in the data. After this block the counter stands at 39,
		// equal to the list size.
		item.week = 40;
		item.weight = "3300 gr";
		item.lenght = "51 cm";
		item.title = "Endspurt auf der Zielgeraden";
		item.heading1 = "Mein Baby";
		item.detail1 = "An vielen kleinen Zeichen k\u00f6nnen Sie erkennen, dass die Geburt" +
				" bevorsteht, z.B. pl\u00f6tzliche M\u00fcdigkeit oder \u00dcbelkeit." +
				" Grund daf\u00fcr ist die hormonelle Ver\u00e4nderung, welche die Geburt ausl\u00f6st." +
				" Der Schleimpfropf, der den Muttermund w\u00e4hrend Ihrer Schwangerschaft verschlossen hat, geht ab. " +
				"Zu den Gr\u00fcnden, in die Klinik zu fahren, z\u00e4hlen eine geplatzte Fruchtblase oder " +
				"eine leichte Blutung \u2013 die Zeichnungsblutung. " +
				"Und nat\u00fcrlich auch regelm\u00e4\u00dfige Wehen alle zehn Minuten \u00fcber mindestens eine Stunde.";
		item.heading2 = "Mein K\u00f6rper";
		item.detail2 = "Falls Ihr Baby aber noch keine Anstalten macht, Ihren warmen Bauch verlassen zu wollen, " +
				"ist dies kein Grund zur Beunruhigung." +
				" Lassen Sie sich von den nun sicher h\u00e4ufigen Nachfragen von " +
				"Eltern, Freunden und Bekannten nicht verr\u00fcckt machen." +
				" Als normal gilt eine \u00dcbertragung von bis zu 14 Tagen. " +
				"Regelm\u00e4\u00dfige Kontrollen bei Ihrem Arzt \u00fcberwachen w\u00e4hrend " +
				"dieser Zeit Ihre und die Gesundheit Ihres Babys.";
		item.headingHint = null;
		item.detailHint = null;
		// The w_40 drawable closes the run of week-numbered images that began with w_6.
		item.imageBigRes = R.drawable.w_40;

		// Final append. Class initialization ends after the static block, and only then can
		// another class read the list or call the methods below. Java class initialization makes
		// this complete list visible to any thread that uses the class afterward.
		meinBabyitems.add(item);

	}

	/**
	 * Returns the shared list itself, not a copy. Any change a caller makes is seen by every later
	 * reader, including getStringForSydatiaAlarm.
	 */
	public static ArrayList<MeinBabyItem> getItems() {
		// The class is fully initialized before this method can run, so even the first call from
		// any thread returns the full list. Each entry's index field equals its position in that
		// list.
		return meinBabyitems;
	}
	
	// Describes the following week; week 40 has no successor, so its own entry is shown.
	public static String getStringForSydatiaAlarm(int week) {
		// Position of the following week's entry, given the two-week offset between index and
		// week.
		int index = week - 1;
		// Input 40 would give position 39, one past the last entry. Decrementing week and index
		// together moves back to position 38, the week 40 entry. For input 40, week becomes 39 and
		// index 38, and the text then starts with "40.Woche! ".
		if(week == 40) {
			// week must drop together with index. Moving only index would print "41.Woche!" above
			// a week 40 text.
			week--;
			index--;
		}
		// Builds the week number, then ".Woche! ", the title, " - " and detail1. The list is read
		// twice at the same position, so title and body always come from one entry. %s prints the
		// boxed int through toString, so no locale grouping applies. detail1 is printed in full,
		// including the line breaks in the week 4 and week 9 texts.
		return String.format("%s.Woche! %s - %s", week + 1, AppData.meinBabyitems.get(index).title, AppData.meinBabyitems.get(index).detail1);
	}
	
}
