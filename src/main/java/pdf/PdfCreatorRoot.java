package pdf;

/**
* Base of a declaration's PdfCreator: picks the PDF builder of the declaration's period from its
* version table and hands the call to it.
*/
public abstract class PdfCreatorRoot implements Pdf
{
 /** The declaration name, the package of its builders */
 private String _name;
 /** Rows "<from yyyy-MM> <program version> <N> <date>": from that period on, <name>.Pdf_v<N> builds the PDF */
 private String [] _dateVersionTable;

 /**
 * Registers the declaration under its name with its version table */
 protected void initialize(String name, String [] dateVersionTable)
 {
  _name = name;
  _dateVersionTable = dateVersionTable;
 }//End initialize

 public String createPdf(dec.Info info, String pdfFile, String xmlFile, String attFile)
 {
  try
  {
   // The month is padded so the text comparison below follows the calendar: 2018 and "1" give
   // "2018-01", which sorts before "2018-10".
   String period = info._an.trim() + "-" + String.format("%02d", Integer.parseInt(info._luna.trim()));
   String version = null;
   // the last row whose period is not after the declaration's applies
   for(String row : _dateVersionTable)
    if(row.substring(0, 7).compareTo(period) <= 0) version = row.split(" ")[2];
   if(version == null) return "Nu exista versiune PDF pentru perioada " + period + " (" + _name + ")";
   // The builder must be named Pdf_v<N> in package _name and have a no-argument constructor.
   Pdf pdf = (Pdf)Class.forName(_name + ".Pdf_v" + version).getDeclaredConstructor().newInstance();
   return pdf.createPdf(info, pdfFile, xmlFile, attFile);
  }
  catch(Throwable e)
  {
   // Any failure, such as a null _an, a non-numeric _luna or a missing builder class, comes back
   // as text and is never thrown.
   return "eroare creare PDF " + _name + ": " + e.toString();
  }//End catch
 }//End createPdf

 /**
 * Starts a declaration by its name: &lt;declaration&gt; &lt;values file&gt; &lt;pdf file&gt; &lt;xml file&gt;.<br>
 * The values file has one name=value a line: _an, _luna, ... set the Info field of that name,
 * name[]=value adds one item to the list name, any other name is a value.
 */
 public static void main(String[] args) throws Exception
 {
  dec.Info info = new dec.Info();
  for(String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(args[1])))
  {
   int eq = line.indexOf('=');
   // Lines without '=' are skipped; the value may itself contain '=' because only the first one
   // splits.
   if(eq < 0) continue;
   String name = line.substring(0, eq), value = line.substring(eq + 1);
   // Such names must be public fields of Info, else NoSuchFieldException ends main.
   if(name.startsWith("_")) dec.Info.class.getField(name).set(info, value);
   else
   if(name.endsWith("[]"))
   {
    name = name.substring(0, name.length() - 2);
    // The list grows by one item per line, so items keep the file's line order.
    String [] list = new String[info.getArrayLength(name) + 1];
    for(int i = 0; i < list.length - 1; i++) list[i] = info.getValue(name, i);
    list[list.length - 1] = value;
    info.setValue(name, list);
   }
   else info.setValue(name, value);
  }//End for line
  Pdf creator = (Pdf)Class.forName(args[0] + ".PdfCreator").getDeclaredConstructor().newInstance();
  String rez = creator.createPdf(info, args[2], args[3], null);
  // Both null and "" count as success.
  System.out.println(rez != null && !rez.equals("") ? rez : "OK");
 }//End main
}//End PdfCreatorRoot
