/*
 * Builds the A4200 declaration PDF from a dec.Info. When no archive is supplied, createPdf first
 * zips the listed files into a temporary archive in the XML file's directory. It then registers
 * the PDF, XML and ZIP through the inherited setParams. Next it draws the header, the
 * identification fields, a paged table of fiscal days and a closing section through drawParag and
 * drawField, which share the inherited layout state defX, defY, defFontS and defOptions. Failures
 * while zipping or drawing are caught and returned as message strings, and main runs the whole
 * path on generated sample data.
 */
package a4200;

import dec.Info;

import java.io.File;
import java.text.SimpleDateFormat;

import pdf.Pdf;
import pdf.PdfRoot;

/**
 * Builds the A4200 PDF.
 */
public class Pdf_v0 extends PdfRoot implements Pdf
{

 /* date definitions */

    private static SimpleDateFormat dataI = new SimpleDateFormat ("yyyyMMddHHmmss");
    /**
     * Parses the 14-digit yyyyMMddHHmmss stamps (dataI) that getReadableDate reformats into this
     * form; both formatters are shared static instances.
     */
    private static SimpleDateFormat dataF = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");



/** Build PDF.<br>
 * If zipFileName is not set, zipFileName will be created and the files will be zipped before create PDF
 * and file zipFileName will be deleteed after create PDF.<br>
 * Files are set in info._collection as lists: fileNameList & fullFileNameList.
 * */
 public String createPdf(dec.Info info, String pdfFile, String xmlFile, String attFile)
 {
  // A blank zipFileName makes the method build its own archive below; zipName and xmlName are the
  // display names paired with the file paths in setParams.
  String zipFileName = info.getValue("zipFileName");
  String zipName = info.getValue("zipName");
  String xmlName = info.getValue("xmlName");
  // The two arrays are read in parallel: fileNameList[i] names the ZIP entry that holds the file
  // at fullFileNameList[i].
  String fileNameList[] = (String[])info._collection.get("fileNameList");
  String fullFileNameList[] = (String[])info._collection.get("fullFileNameList");
  // Set only when this method creates the archive, so a ZIP supplied by the caller is never
  // deleted by the cleanup steps.
  boolean flagBuiltZip = false;
  if(zipFileName == null || zipFileName.trim().length() == 0)
  {
   java.util.zip.ZipOutputStream zos = null;
   java.io.FileInputStream fis = null;
   try
   {
    // If xmlFile has no parent directory, getParent returns null and padPath throws, and the catch
    // below reports that as an archive error.
    zipFileName = padPath((new java.io.File(xmlFile)).getParent()) + "__temp__ZIP__.zip";
    flagBuiltZip = true;
    byte [] buffer = new byte[4096];
    zos = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zipFileName));
    int length = 0;
    for(int i = 0; i < fullFileNameList.length; i++)
    {
     // Each file is copied in 4096-byte chunks into its own entry, and the copy loop ends when
     // read reports end of file.
     fis = new java.io.FileInputStream(new File(fullFileNameList[i]));
     zos.putNextEntry(new java.util.zip.ZipEntry(fileNameList[i]));
     while((length = fis.read(buffer)) > 0) zos.write(buffer, 0, length);
     zos.closeEntry();
     fis.close();
    }//End for i = 0 ..
    zos.close();
   }
   catch(Throwable ex)
   {
    try
    {
     if(fis != null) fis.close();
     if(zos != null) zos.close();
    }
    catch(Throwable e) {}
    // zos is null only when the archive stream could not be opened, so no partial file exists;
    // otherwise the incomplete archive is removed before the error is returned.
    if(zos != null) new java.io.File(zipFileName).delete();
    return "Eroare creare arhiva ZIP ('" + zipFileName + "' cu nume '" + zipName + "'): " + ex;
   }
  }//End if(set zipFileName)
  // Each path is paired with its display name as "path|name"; with a built archive the path is the
  // temporary file while zipName keeps the caller's name.
  setParams(pdfFile, xmlFile + "|" + xmlName, zipFileName + "|" + zipName);

  try
  {
   // defFontS, defX, defY and defOptions are inherited state read by the draw calls that follow,
   // so each assignment below affects the later items until it is reset.
   createDoc(true);
   defFontS=8.0f;
   double y = drawParag("",new Object[]{});
   defFontS=14.0f;
   y = drawParag("A4200",new Object[]{460.0,y,null,25.0,null,32.0});
   defFontS=10.0f;
   defY -= 40.0f;

   //titlu
   y= drawParag("ANUL SI LUNA DECLARARII:",new Object[]{100.0,null,null,null,128});
   // The y returned by the previous drawParag is passed to the calls on the same line, so their
   // items line up with that label.
   drawParag("ANUL",new Object[]{240.0,y});
   drawField("an_r",info._an,new Object[]{280.0,y,40.0,null,15});
   drawParag("LUNA",new Object[]{330.0,y});
   drawField("luna_r",info._luna,new Object[]{370.0,y,20.0,null,15});
   drawField("totalPlata_A",info._sumaControl,new Object[]{420.0,y,50.0,null,1024});
   defY -= 10.0f;
   defX = 30.0f;
   drawField("d_rec"," ",new Object[]{null,null,20.0,0.0,1024});
   drawField("d_rec",info._rec,new Object[]{null,y,20.0,null,1024});
   defY -= 20.0f;
   y = drawParag("DATE DE IDENTIFICARE A UTILIZATORULUI AMEF",new Object[]{null,null,null,null,128});
   defY -= 20.0f;

   y = drawParag("Cod de identificare fiscala (CF/ CNP NIF) ",new Object[]{});
   drawField("cif",info._cif,new Object[]{210.0,y,90.0,null,31});
   drawParag("Identificator unic mesaj",new Object[]{310.0,y,null,null,null});
   drawField("idM",info.getValue("idM"),new Object[]{410.0,y,150.0,null,31});
   defY -= 10.0f;

   y = drawParag("Numar unic de identificare AMEF",new Object[]{});
   // idM holds the AMEF number in its first 10 characters and a yyyyMMddHHmmss stamp after them. A
   // null idM, or one shorter than 10 characters, makes substring throw, and the outer catch
   // reports that as a PDF write error.
   drawField("nui",info.getValue("idM").substring(0,10),new Object[]{195.0,y,70.0,null,31});
   drawParag("Data",new Object[]{275.0,y,null,null,null});
   drawField("idData", getReadableDate(info.getValue("idM").substring(10)),new Object[]{300.0,y,150.0,null,31});
   defY -= 10.0f;

   y = drawParag("Numar raport fiscal de inchidere zilnica  initial generat in perioada de raportare",new Object[]{});
   drawField("nrRapI",info.getValue("nrRapI"),new Object[]{350.0,y,50.0,null,31});
   defY -= 10.0f;

   y = drawParag("Numar raport fiscal de inchidere zilnica final generat in perioada de raportare",new Object[]{});
   drawField("nrRapF",info.getValue("nrRapF"),new Object[]{350.0,y,50.0,null,31});
   defY -= 10.0f;

   y = drawParag("Destinatia aparatului de marcat electronic fiscal",new Object[]{});
   {
    // Known one-letter codes are written out in full; null shows as empty and any other value is
    // printed unchanged.
    String txt = info.getValue("tip_amef");
        if(txt == null) txt = "";
    else
    if(txt.equals("S")) txt = "Schimb valutar";
    else
    if(txt.equals("T")) txt = "Taximetrie";
    else
    if(txt.equals("A")) txt = "Uzual in aeroporturi";
    else
    if(txt.equals("U")) txt = "Uzual";
    drawField("tip_amef",txt,new Object[]{240.0,y,100.0,null,31});
   }
   defY -= 10.0f;

   drawField("totalPlata_A",info._sumaControl,new Object[]{null,null,null,null,1024});

   y= drawParag("BORDEROU ZILE FISCALE",new Object[]{null,null,null,null,128});
   defY -= 20.0f;
   //coloane

   y = drawField("1. Zi fiscala","1. Zi fiscala",new Object[]{40.0,null,60.0,new Double(2.0f*defH),175});
   drawField("2. Data","2. Data",new Object[] {100.0, y, 90.0, new Double(2.0f*defH), 175});
   drawField("Id mesaj","           Id mesaj",new Object[] {100.0, y-10, 90.0, null, null});
   drawField("3. Data prim","3. Data prim",new Object[] {190.0, y, 90.0, new Double(2.0f*defH), 175});
   drawField("bon fiscal","       bon fiscal",new Object[] {190.0, y-10, 90.0, null, null});
   drawField("4. Data","4. Data",new Object[] {280.0, y, 90.0, new Double(2.0f*defH), 175});
   drawField("raport Z","           raport Z",new Object[] {280.0, y-10, 90.0, null, null});
   drawField("5. Numar bonuri","5. Numar bonuri",new Object[] {370.0, y, 60.0,new Double(2.0f*defH), 175});
   drawField("6. Valoare total","6. Valoare totala",new Object[] {430.0, y, 60.0,new Double(2.0f*defH), 175});
   drawField("bonuri","            bonuri",new Object[] {430.0, y-10, 60.0, null, null});
   drawField("7. Numar anulari","7. Numar anulari",new Object[] {490.0, y, 60.0,new Double(2.0f*defH), 175});

   String [] dateBonuri = null;
   int i;
   for(i = 0; i < info.getArrayLength("dateBonuri"); i++)
   {
    // Each row needs at least seven '|'-separated fields, in the order day, message date, receipt
    // count, total, cancellations, first receipt date and Z report date. split drops trailing
    // empty fields, so a row ending in empty values indexes past the array and aborts the PDF with
    // an error.
    dateBonuri = info.getValue("dateBonuri", i).split("\\|");
    y = drawField("idZ" + Integer.toString(i),dateBonuri[0],new Object[]{40.0,null,60.0,null,79});
    drawField("idData" + Integer.toString(i), getReadableDate(dateBonuri[1]),new Object[]{100.0,y,90.0,null,79});
    drawField("dataBon" + Integer.toString(i), getReadableDate(dateBonuri[5]),new Object[]{190.0,y,90.0,null,79});
    drawField("dataZ" + Integer.toString(i), getReadableDate(dateBonuri[6]),new Object[]{280.0,y,90.0,null,79});
    drawField("nrB" + Integer.toString(i),dateBonuri[2],new Object[]{370.0,y,60.0,null,79});
    drawField("totB" + Integer.toString(i),dateBonuri[3],new Object[]{430.0,y,60.0,null,79});
    drawField("nrA"+ Integer.toString(i),dateBonuri[4],new Object[]{490.0,y,60.0,null,79});

    // A page break follows rows 33, 66, 99 and so on, so the first page holds 34 rows and later
    // pages hold 33 each; the 80 sample rows from main split as 34, 33 and 13.
    if(i != 0)
    {
     if(i % 33 == 0)
     {
      newPage();
     }//End if(i % 33 == 0) print bonuri on next page
    }//End if(i != 0)
   }//End for i = 0 .. info.getArrayLength("dateBonuri")

   // closing section goes on a new page when the first page is nearly full
   if(i <= 33 && i > 22)
   {
    // i now equals the row count. With 23 to 33 rows, the declaration text starts on a fresh page;
    // with 34 or more rows the loop has already broken the page and no extra break is added here.
    newPage();
   }
   defY -= 20.0f;
   y = drawParag("Sub sanctiunile aplicate faptei de fals in acte publice, declar ca datele din aceasta declaratie sunt corecte si complete.",new Object[]{null,null,null,null,0,11.0});
   defY -= 30.0f;
   defX = 40.0f;
   defOptions = 0;
   drawParag("Se completeaza de personalul organului fiscal",new Object[]{});
   drawParag("Organ fiscal _________________________________________________________________________",new Object[]{});
   y = drawParag("Numar inregistrare ________________________________ Data inregistrarii _____________________",new Object[]{});
   drawParag("Numele persoanei care a verificat ________________________________________________________",new Object[]{});
   defY -= 10.0f;
   y = drawParag("Declaratie_Versiune",new Object[]{null,null,130.0,null,0});
   // The version code joins the form name with info._version, so the J1.0.0 set in main prints as
   // A4200_J1.0.0.
   drawField("universalCode","A4200_" + info._version,new Object[]{140.0,y,100.0});
 }//End try
 catch(Throwable e)
 {
  // A drawing failure skips finalizeDoc, and only an archive built by this method is removed.
  if(flagBuiltZip) new java.io.File(zipFileName).delete();
  return "eroare scriere PDF: " + e.toString();
 }//End catch

 String ret = finalizeDoc();
 // If the immediate delete fails, deleteOnExit schedules the removal for JVM shutdown.
 if(flagBuiltZip && !new java.io.File(zipFileName).delete()) new java.io.File(zipFileName).deleteOnExit();
 return ret;
 }//End createPdf


    /**
     * Converts a yyyyMMddHHmmss stamp to dd.MM.yyyy HH:mm:ss, so a stamp ending in 200101 shows
     * the time 20:01:01. Blank input gives an empty string, and unparsable input comes back with
     * '?' appended.
     */
    private static String getReadableDate(String date)
    {
        if(date == null || date.trim().length() == 0)
        {
            return "";
        }//if(date == null || date.trim().length() == 0)
        try
        {
            return dataF.format(dataI.parse(date));

        }//try
        catch(Throwable ex)
        {
            return date + '?';
        }//catch(Throwable ex)
    }//private static String getReadableDate(String date)

    /**
     * Runs createPdf with test paths and no zipFileName, so a temporary archive of test/A4200.xml
     * is built; a null or empty result is printed as OK.
     */
    public static void main(String[] args)
    {
        Info info = new dec.Info();

        /**Header Information */
        info._an = "2018";
        info._cif = "19";
        info._luna = "1";
        info._rec = "1";
        info._sumaControl = "545";
        info._version = "J1.0.0";
        info.setValue("idM", "111111111120180525200101");
        info.setValue("nrRap", "20180525");
        info.setValue("nrRapI", "20180525");
        info.setValue("nrRapF", "20180525");
        info.setValue("tip_amef", "U");
        int _cntAMEF = 80;
        String [] idZ = new String[_cntAMEF];
        String [] idData = new String[_cntAMEF];
        String [] nrB = new String[_cntAMEF];
        String [] totB = new String[_cntAMEF];
        String [] nrA = new String[_cntAMEF];
        String [] dateBonuri = new String[_cntAMEF];

        for(int i = 0; i < _cntAMEF; i++)
        {
            idZ[i] = Integer.toString(i + 1);
            // A 14-digit stamp whose day field cycles from 01 to 28 while the other digits stay
            // fixed.
            idData[i] = String.format("201805%02d200101", i % 28 + 1);
            nrB[i] = Integer.toString(10 + i);
            totB[i] = Integer.toString(100 * (i + 1)) + ".00";
            nrA[i] = Integer.toString(i % 3);
            // Fields are joined in the order createPdf splits them. Field 5 keeps the first 8
            // digits of the stamp with the time 080000, and field 6 repeats the full stamp.
            dateBonuri[i] = idZ[i] + "|" + idData[i] + "|" + nrB[i] + "|" + totB[i] + "|" + nrA[i] + "|" + idData[i].substring(0, 8) + "080000|" + idData[i];
        }

        info.setValue("nr", idZ);
        info.setValue("idData", idData);
        info.setValue("nrB", nrB);
        info.setValue("totB", totB);
        info.setValue("nrA", nrA);
        info.setValue("dateBonuri", dateBonuri);
        info.setValue("fileNameList", new String[] {"A4200.xml"});
        info.setValue("fullFileNameList", new String[] {"test/A4200.xml"});
        info.setValue("xmlName", "A4200.xml");
        info.setValue("zipName", "A4200.zip");

        Pdf_v0 pdf = new Pdf_v0();
        String rez = pdf.createPdf(info, "test/A4200.pdf", "test/A4200.xml", null);
        if(rez != null && !rez.equals(""))
        {
            System.out.println(rez);
        }
        else {System.out.println("OK");}
    }//public static void main(String[] args)

 /**
 * @return -1 */
 public int getZipOption() {return -1;}//End getZipOption

 /**
  * Appends the platform separator unless the path already ends in '/' or '\', so "test" becomes
  * "test/" on Unix-like systems; a null path throws.
  */
 private static String padPath(String path)
 {
  if(path.endsWith("/") || path.endsWith("\\")) return path;
  else return path + File.separator;
 }//End padPath

}//End Pdf_v0
