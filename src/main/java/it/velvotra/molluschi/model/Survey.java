/*
 * Maps one sampling record both to the ORMLite table survey and to a JSON form handled by Jackson,
 * as a bean of private columns with a getter and setter each. Two identities coexist: a local key
 * generated by the database and kept out of JSON, and a remote id that is exchanged as the JSON
 * property id. A nullable foreign link to Breeding is resolved through that table's remoteId
 * column. A sync flag, also hidden from JSON, starts false on each new instance.
 */
package it.velvotra.molluschi.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "survey")
public class Survey {
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Key of this record outside the local database: the JSON property id is read into and written
     * from this field, so a survey built from JSON has remoteId set while its local id is still
     * null.
     */
    @JsonProperty(value = "id")
    @DatabaseField
    private Integer remoteId;

    /**
     * Optional text column with no JSON annotation, so Jackson names it serverCode from its
     * getter.
     */
    @DatabaseField
    private String serverCode;

    /**
     * ORMLite's table creation makes this column NOT NULL, as it does for metodoCampionamento,
     * data, latitudine, longitudine and matriceCampione, so inserting a survey with any of these
     * six left null fails.
     */
    @DatabaseField(canBeNull = false)
    private Integer strategiaCampionamento;

    @DatabaseField(canBeNull = false)
    private Integer metodoCampionamento;

    @DatabaseField
    private String prelevatore;

    @DatabaseField
    private String enteAppartenenza;

    /**
     * Stored through ORMLite's default Date handling; by Jackson's default, java.util.Date is
     * written as epoch milliseconds unless the mapper is configured otherwise.
     */
    @DatabaseField(canBeNull = false)
    private Date data;

    @DatabaseField
    private String qualifica;

    @DatabaseField
    private String presso;

    @DatabaseField
    private Integer areaClassificata;

    @DatabaseField
    private Integer schedaFollowup;

    @DatabaseField
    private Date dataFollowup;

    @DatabaseField
    private Integer luogo;

    @DatabaseField
    private Integer codiceLuogo;

    /**
     * The coordinates are kept as Double values with no range check here, so anything set, even
     * outside normal latitude and longitude bounds, is stored as given.
     */
    @DatabaseField(canBeNull = false)
    private Double latitudine;

    @DatabaseField(canBeNull = false)
    private Double longitudine;

    @DatabaseField
    private Integer numeroAliquote;

    @DatabaseField
    private Integer numeroUnita;

    @DatabaseField
    private Double temperaturaAccettazione;

    @DatabaseField(canBeNull = false)
    private Integer matriceCampione;

    @DatabaseField
    private Double profondita;

    @DatabaseField
    private Integer areaPesca;

    @DatabaseField
    private Integer classificazioneZona;

    @DatabaseField
    private Double temperaturaAcqua;

    @DatabaseField
    private Double temperaturaAria;

    @DatabaseField
    private Double ph;

    // Maree
    @DatabaseField
    private Integer marea;

    @DatabaseField
    private Integer metodoRaccolta;

    @DatabaseField
    private Integer piovosita;

    @DatabaseField
    private String note;

    @DatabaseField
    private Integer laboratorio;

    @DatabaseField
    private Integer accertamenti;

    /**
     * The column holds the linked Breeding's remoteId, not its local key. Because of
     * foreignAutoRefresh, ORMLite runs an extra query to load that Breeding each time a survey is
     * read. The link is hidden from JSON, so a survey parsed from JSON has breeding null.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, foreignColumnName = "remoteId")
    private Breeding breeding;

    /**
     * Unlike breeding, this is a bare Integer with no foreign mapping: reading a survey loads no
     * related object, and nothing here checks that the value matches an existing row.
     */
    @DatabaseField
    private Integer environment;

    /**
     * Local-only flag that starts false on every new instance and is excluded from JSON; within
     * this class it changes only through setSync.
     */
    @JsonIgnore
    @DatabaseField()
    private Boolean sync = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRemoteId() {
        return remoteId;
    }

    /**
     * Changing remoteId leaves the local id untouched, so the two keys are set independently.
     */
    public void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
    }

    public Integer getStrategiaCampionamento() {
        return strategiaCampionamento;
    }

    public void setStrategiaCampionamento(Integer strategiaCampionamento) {
        this.strategiaCampionamento = strategiaCampionamento;
    }

    public Integer getMetodoCampionamento() {
        return metodoCampionamento;
    }

    public void setMetodoCampionamento(Integer metodoCampionamento) {
        this.metodoCampionamento = metodoCampionamento;
    }

    public String getPrelevatore() {
        return prelevatore;
    }

    public void setPrelevatore(String prelevatore) {
        this.prelevatore = prelevatore;
    }

    public String getEnteAppartenenza() {
        return enteAppartenenza;
    }

    public void setEnteAppartenenza(String enteAppartenenza) {
        this.enteAppartenenza = enteAppartenenza;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getQualifica() {
        return qualifica;
    }

    public void setQualifica(String qualifica) {
        this.qualifica = qualifica;
    }

    public String getPresso() {
        return presso;
    }

    public void setPresso(String presso) {
        this.presso = presso;
    }

    public Integer getAreaClassificata() {
        return areaClassificata;
    }

    public void setAreaClassificata(Integer areaClassificata) {
        this.areaClassificata = areaClassificata;
    }

    public Integer getSchedaFollowup() {
        return schedaFollowup;
    }

    public void setSchedaFollowup(Integer schedaFollowup) {
        this.schedaFollowup = schedaFollowup;
    }

    public Date getDataFollowup() {
        return dataFollowup;
    }

    public void setDataFollowup(Date dataFollowup) {
        this.dataFollowup = dataFollowup;
    }

    public Integer getLuogo() {
        return luogo;
    }

    public void setLuogo(Integer luogo) {
        this.luogo = luogo;
    }

    public Integer getCodiceLuogo() {
        return codiceLuogo;
    }

    public void setCodiceLuogo(Integer codiceLuogo) {
        this.codiceLuogo = codiceLuogo;
    }

    public Double getLatitudine() {
        return latitudine;
    }

    public void setLatitudine(Double latitudine) {
        this.latitudine = latitudine;
    }

    public Double getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(Double longitudine) {
        this.longitudine = longitudine;
    }

    public Integer getNumeroAliquote() {
        return numeroAliquote;
    }

    public void setNumeroAliquote(Integer numeroAliquote) {
        this.numeroAliquote = numeroAliquote;
    }

    public Integer getNumeroUnita() {
        return numeroUnita;
    }

    public void setNumeroUnita(Integer numeroUnita) {
        this.numeroUnita = numeroUnita;
    }

    public Double getTemperaturaAccettazione() {
        return temperaturaAccettazione;
    }

    public void setTemperaturaAccettazione(Double temperaturaAccettazione) {
        this.temperaturaAccettazione = temperaturaAccettazione;
    }

    public Integer getMatriceCampione() {
        return matriceCampione;
    }

    public void setMatriceCampione(Integer matriceCampione) {
        this.matriceCampione = matriceCampione;
    }

    public Double getProfondita() {
        return profondita;
    }

    public void setProfondita(Double profondita) {
        this.profondita = profondita;
    }

    public Integer getAreaPesca() {
        return areaPesca;
    }

    public void setAreaPesca(Integer areaPesca) {
        this.areaPesca = areaPesca;
    }

    public Integer getClassificazioneZona() {
        return classificazioneZona;
    }

    public void setClassificazioneZona(Integer classificazioneZona) {
        this.classificazioneZona = classificazioneZona;
    }

    public Double getTemperaturaAcqua() {
        return temperaturaAcqua;
    }

    public void setTemperaturaAcqua(Double temperaturaAcqua) {
        this.temperaturaAcqua = temperaturaAcqua;
    }

    public Double getTemperaturaAria() {
        return temperaturaAria;
    }

    public void setTemperaturaAria(Double temperaturaAria) {
        this.temperaturaAria = temperaturaAria;
    }

    public Double getPh() {
        return ph;
    }

    public void setPh(Double ph) {
        this.ph = ph;
    }

    public Integer getMarea() {
        return marea;
    }

    public void setMarea(Integer marea) {
        this.marea = marea;
    }

    public Integer getMetodoRaccolta() {
        return metodoRaccolta;
    }

    public void setMetodoRaccolta(Integer metodoRaccolta) {
        this.metodoRaccolta = metodoRaccolta;
    }

    public Integer getPiovosita() {
        return piovosita;
    }

    public void setPiovosita(Integer piovosita) {
        this.piovosita = piovosita;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getLaboratorio() {
        return laboratorio;
    }

    public void setLaboratorio(Integer laboratorio) {
        this.laboratorio = laboratorio;
    }

    public Integer getAccertamenti() {
        return accertamenti;
    }

    public void setAccertamenti(Integer accertamenti) {
        this.accertamenti = accertamenti;
    }

    public Breeding getBreeding() {
        return breeding;
    }

    /**
     * On create or update ORMLite writes the remoteId of the Breeding passed in, so a Breeding
     * whose remoteId is null leaves the column null.
     */
    public void setBreeding(Breeding breeding) {
        this.breeding = breeding;
    }

    public Integer getEnvironment() {
        return environment;
    }

    public void setEnvironment(Integer environment) {
        this.environment = environment;
    }

    public Boolean getSync() {
        return sync;
    }

    /**
     * Null is accepted too and replaces the false default, since the column has no canBeNull
     * constraint.
     */
    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }
}
