/*
 * Supplies a fixed German text for each week number from 1 to 40. The table is filled once in the
 * constructor and read through getString. getInstance lazily creates one shared handler. Nothing
 * here is persisted, and no shown method changes the table after construction.
 */
package de.sydatia.schwangerschaft.data;

import java.util.Hashtable;

public class KalenderInfoDataHandler {
	/**
	 * The shared handler is created on the first getInstance call. The public constructor still
	 * allows separate instances, each of which fills its own copy of the table.
	 */
	private static KalenderInfoDataHandler mInstance;
	/**
	 * Keys are week numbers. Several values span lines through embedded newlines, and some end
	 * with a trailing space that callers receive unchanged.
	 */
	private Hashtable<Integer, String> hashtable;

	public KalenderInfoDataHandler() {
		hashtable = new Hashtable<Integer, String>();
		hashtable.put(40, "12. Vorsorgeuntersuchung");
		// Week 39 maps to an empty string rather than being absent, so getString returns "" for
		// it, not null.
		hashtable.put(39, "");
		hashtable.put(38, "11. Vorsorgeuntersuchung");
		hashtable.put(37, "Kliniktasche packen");
		hashtable.put(36, "10. Vorsorgeuntersuchung");
		hashtable.put(35, "Mutterschutz beginnt\nErstausstattung f\u00fcr Ihr Kind besorgen ");
		hashtable.put(34, "9. Vorsorgeuntersuchung\nMutterschaftsgeld beantragen");
		hashtable.put(33, "Liegt Ihr Baby mit dem Kopf nach unten? ");
		hashtable.put(32, "8. Vorsorgeuntersuchung\nGute \u00dcberlebenschancen bei einer Fr\u00fchgeburt zu\ndiesem Zeitpunkt ");
		hashtable.put(31, "Alles zum Thema Sex in der Schwangerschaft");
		// Week 30 holds placeholder text, which getString returns just like a real entry.
		hashtable.put(30, "(No Event)");
		hashtable.put(29, "7. Vorsorgeuntersuchung\n3. Ultraschall (29. - 32. Woche) ");
		hashtable.put(28, "Achten Sie auf ausreichende Entspannungsphasen\nSp\u00e4testens jetzt bei einer Geburtsklinik anmelden, falls\nSie im Krankenhaus entbinden m\u00f6chten. ");
		hashtable.put(27, "Wissen Sie schon, wie Ihr Spr\u00f6ssling hei\u00dfen soll?");
		hashtable.put(26, "6. Vorsorgeuntersuchung\nErste \u00dcberlebenschance bei Fr\u00fchgeburt");
		hashtable.put(25, "Schweres Heben vermeiden, Schuhe mit niedrigen\nAbs\u00e4tzen tragen ");
		hashtable.put(24, "Evtl. Beckengurt zum Autofahren besorgen");
		hashtable.put(23, "Abhilfe bei Kribbeln, schweren Beine, Krampfadern,\nWadenkr\u00e4mpfen und H\u00e4morrhoiden");
		hashtable.put(22, "5. Vorsorgeuntersuchung\n2. Ultraschall (19. - 22. Woche)");
		hashtable.put(21, "Bei einem Geburtsvorbereitungskurs anmelden\nLernen Sie Ihre Hebamme kennen ");
		hashtable.put(20, "Halbzeit!\nBei Schlupfwarzen die Brust langsam aufs Stillen\nvorbereiten ");
		hashtable.put(19, "Umstandsmode kaufen");
		hashtable.put(18, "4. Vorsorgeuntersuchung");
		hashtable.put(17, "Leichte Massage f\u00fcr Brust und Bauch, aber auch\nH\u00fcften und Oberschenkel ");
		hashtable.put(16, "Holen Sie schon jetzt Informationen \u00fcber m\u00f6gliche\nGeburts- oder Krankenh\u00e4user in Ihrer N\u00e4he ein.\n\u00dcberlegen Sie, wo Sie am liebsten entbinden m\u00f6chten.\nKrei\u00dfsaalbesichtigung\nGeburtshausbesichtigung");
		hashtable.put(15, "Ihr K\u00f6rper macht enorme Ver\u00e4nderungen durch");
		hashtable.put(14, "3. Vorsorgeuntersuchung\nEvtl. genetische Beratung bei Risikoschwangerschaft\nFruchtwasseruntersuchung m\u00f6glich");
		hashtable.put(13, "Fangen Sie mit Schwangerschaftsgymnastik an");
		hashtable.put(12, "Achten Sie auf eine gesunde Ern\u00e4hrung");
		hashtable.put(11, "Der Embryo wird zum F\u00f6tus.");
		hashtable.put(10, "2. Vorsorgeuntersuchung\n1. Ultraschall (9. - 12. Woche)\nChorionzottenbiopsie m\u00f6glich");
		hashtable.put(9, "Achten Sie auf eine gesunde Ern\u00e4hrung");
		hashtable.put(8, "1. Vorsorgeuntersuchung\nSie bekommen einen Mutterpass\nEiniges sollten Sie jetzt besser nicht mehr tun");
		hashtable.put(7, "Evtl. den Arbeitgeber \u00fcber die Schwangerschaftinformieren ");
		hashtable.put(6, "Abhilfe bei \u00dcbelkeit und anderen Beschwerden");
		hashtable.put(5, "Schwangerschaftstest wird positiv\nTest positiv? Lassen Sie sich einen Termin bei Ihrem\nFrauenarzt geben.");
		hashtable.put(4, "Wenn Sie eine Temperaturkurve f\u00fchren: Die\nTemperatur bleibt oben. Aber es gibt auch andere\nAnzeichen f\u00fcr eine Schwangerschaft");
		hashtable.put(3, "Ende der zweiten/Beginn der dritten Woche: Eisprung\nund Befruchtung ");
		// Weeks 2 and 3 share the same text, so both week numbers show identical content.
		hashtable.put(2, "Ende der zweiten/Beginn der dritten Woche: Eisprung\nund Befruchtung ");
		hashtable.put(1, "Beginn der letzten Regel");
	}

	public static KalenderInfoDataHandler getInstance() {
		if (mInstance == null) {
			mInstance = new KalenderInfoDataHandler();
		}
		return mInstance;
	}

	/**
	 * The int is autoboxed to Integer for the lookup. Any week outside 1 to 40, for example 0 or
	 * 41, has no key, so Hashtable.get returns null and callers must handle that.
	 */
	public String getString(int woche) {
		return hashtable.get(woche);
	}
}
