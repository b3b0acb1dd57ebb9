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
   String period = info._an.trim() + "-" + String.format("%02d", Integer.parseInt(info._luna.trim()));
   String version = null;
   // the last row whose period is not after the declaration's applies
   for(String row : _dateVersionTable)
    if(row.substring(0, 7).compareTo(period) <= 0) version = row.split(" ")[2];
   if(version == null) return "Nu exista versiune PDF pentru perioada " + period + " (" + _name + ")";
   Pdf pdf = (Pdf)Class.forName(_name + ".Pdf_v" + version).getDeclaredConstructor().newInstance();
   return pdf.createPdf(info, pdfFile, xmlFile, attFile);
  }
  catch(Throwable e)
  {
   return "eroare creare PDF " + _name + ": " + e.toString();
  }//End catch
 }//End createPdf
}//End PdfCreatorRoot
